/*
 * Immutable state for backup export and restore: busy flags for each step, exported and picked
 * file bytes, the preview result, counts keyed by name, restore options, and one error or message.
 */
package com.valtaro.android.ui.screens.backup

import com.valtaro.android.data.model.BackupPreviewResponse

/**
 * Because exportBytes and selectedBytes are arrays, the generated equals and hashCode compare them
 * by reference rather than by content.
 */
data class BState(
    val exporting: Boolean = false,
    val savingExport: Boolean = false,
    val exportBytes: ByteArray? = null,
    val exportFileName: String = "valtaro-backup.zip",
    val exportRequestId: Long = 0L,
    val loadingFile: Boolean = false,
    val selectedFileName: String? = null,
    val selectedBytes: ByteArray? = null,
    val previewing: Boolean = false,
    val preview: BackupPreviewResponse? = null,
    val restoring: Boolean = false,
    val counts: Map<String, Int> = emptyMap(),
    val options: BackupRestoreOptions = BackupRestoreOptions(),
    val error: String? = null,
    val message: String? = null,
)
