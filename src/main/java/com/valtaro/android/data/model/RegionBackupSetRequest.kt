/*
 * Holds a named list of regions with auto-backup settings for kotlinx serialization; only name has
 * no default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionBackupSetRequest(
    val name: String,
    val description: String = "",
    val regions: List<RegionRef> = emptyList(),
    val autoBackup: Boolean = true,
    val keepDays: Int = 5,
)
