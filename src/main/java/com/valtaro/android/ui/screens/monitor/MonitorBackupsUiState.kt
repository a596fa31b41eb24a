/*
 * Holds one immutable snapshot of the monitor backups screen: load and error status, the current
 * backup, in-progress flags, and the backup policy form fields.
 */
package com.valtaro.android.ui.screens.monitor

import com.valtaro.android.data.model.MonitorBackup

/**
 * Defaults start with isLoading true, and the policy form prefilled with 03:00 UTC and keep held
 * as the text "10".
 */
data class MonitorBackupsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val successMessage: String? = null,
    val backup: MonitorBackup? = null,
    val isCreatingBackup: Boolean = false,
    val isRestoring: String? = null,
    // Backup policy form
    val policyEnabled: Boolean = false,
    val policyTime: String = "03:00",
    val policyTimezone: String = "UTC",
    val policyIncludeMods: Boolean = false,
    val policyKeep: String = "10",
    val isSavingPolicy: Boolean = false
)
