package com.valtaro.android.ui.screens.backup

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importBackup(
    vm: BackupViewModel,
    context: Context,
    uri: Uri,
) {
    try {
        val loaded = withContext(Dispatchers.IO) {
            // Name and contents are both read on the IO dispatcher.
            displayName(context, uri) to readBackup(context, uri)
        }
        // Reached only when both reads succeed.
        vm.selectFile(loaded.first, loaded.second)
    } catch (e: Throwable) {
        vm.fileLoadFailed(e.message ?: "Could not read the selected backup")
    }
}
