/*
 * Serializable record for a named region backup set, holding its regions as embedded JSON text
 * plus backup, retention, schedule and timestamp settings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates JSON with missing keys.
 */
@Serializable
data class RegionBackupSet(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    // JSON olarak saklanan bölge dizisi
    val regionsJson: String = "[]",
    val autoBackup: Boolean = true,
    val keepDays: Int = 5,
    val lastSnapshotUtc: String? = null,
    val createdAtUtc: String = "",
    val updatedAtUtc: String = "",
    val snapshotCount: Int = 0,
    val interval_min: Int = 0,
    val warn_minutes: List<Int> = emptyList(),
    val enabled: Boolean = true
)
