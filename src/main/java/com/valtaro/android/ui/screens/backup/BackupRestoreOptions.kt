/*
 * Picks which backup sections are to be restored, with one flag per section and teleportsMode as
 * free text that defaults to merge.
 */
package com.valtaro.android.ui.screens.backup

/**
 * By default nine sections are on, and mail, Discord routing and purchases are off.
 */
data class BackupRestoreOptions(
    val restoreWallets: Boolean = true,
    val restorePlayerStats: Boolean = true,
    val restorePlayerSettings: Boolean = true,
    val restoreTeleports: Boolean = true,
    val restoreBans: Boolean = true,
    val restoreWhitelist: Boolean = true,
    val restorePlayerNotes: Boolean = true,
    val restoreClaims: Boolean = true,
    val restoreWaypoints: Boolean = true,
    val restoreMail: Boolean = false,
    val restoreDiscordRouting: Boolean = false,
    val restorePurchases: Boolean = false,
    val teleportsMode: String = "merge",
)
