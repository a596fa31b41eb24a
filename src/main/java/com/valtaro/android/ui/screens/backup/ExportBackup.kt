/*
 * Saves backup bytes to a chosen content URI on the IO dispatcher, then tells the view model
 * whether the save succeeded or why it failed.
 */
package com.valtaro.android.ui.screens.backup

import android.content.Context
import android.net.Uri
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportBackup(
    vm: BackupViewModel,
    context: Context,
    uri: Uri,
    bytes: ByteArray,
) {
    try {
        withContext(Dispatchers.IO) {
            val output = context.contentResolver.openOutputStream(uri, "w")
                ?: throw IOException("Could not open the selected destination")
            output.use { it.write(bytes) }
        }
        // Runs only after the write block returns without throwing.
        vm.exportSaved()
    } catch (e: Throwable) {
        vm.exportSaveFailed(e.message ?: "Could not save the backup")
    }
}
