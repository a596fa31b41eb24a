/*
 * Serializable backup state; every field has a default, so keys missing from the input decode to
 * false, empty or null instead of failing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MonitorBackup(
    val available: Boolean = false,
    val managed: Boolean = false,
    val note: String = "",
    val backups: List<MonitorBackupEntry> = emptyList(),
    val policy: MonitorBackupPolicy? = null,
    val operation: MonitorBackupOperation? = null
)
