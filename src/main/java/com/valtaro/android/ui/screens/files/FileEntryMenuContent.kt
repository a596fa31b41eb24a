/*
 * Builds the action list for one file entry's context menu and turns each tap into a view-model
 * call or a dialog request. Every action first clears contextMenuEntry so the menu closes. Open,
 * View and Download then call viewModel directly, while Rename, Extract Here and Delete store the
 * entry in their dialog state so the caller can show the matching dialog. Directories get Open
 * instead of View and have no Download or Extract Here.
 */
package com.valtaro.android.ui.screens.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.FileEntry
import com.valtaro.android.data.model.isDirectory
import com.valtaro.android.ui.theme.RefugeFog

@Composable
fun FileEntryMenuContent(
    entry: FileEntry,
    viewModel: FileBrowserViewModel,
    serverSlug: String,
    fullPath: String,
    contextMenuEntry: MutableState<FileEntry?>,
    showRenameDialog: MutableState<FileEntry?>,
    showExtractDialog: MutableState<FileEntry?>,
    showDeleteDialog: MutableState<FileEntry?>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        TextButton(
            onClick = {
                contextMenuEntry.value = null
                if (entry.isDirectory) {
                    // A directory is navigated by its bare name relative to the current location,
                    // while a file is read by fullPath.
                    viewModel.navigateDown(serverSlug, entry.name)
                } else {
                    viewModel.readFile(serverSlug, fullPath)
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(if (entry.isDirectory) "Open" else "View") }

        if (!entry.isDirectory) {
            TextButton(
                onClick = {
                    contextMenuEntry.value = null
                    viewModel.downloadFileEntry(serverSlug, fullPath)
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Download") }
        }

        // Rename applies to files and directories alike.
        TextButton(
            onClick = {
                contextMenuEntry.value = null
                showRenameDialog.value = entry
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Rename") }

        // Only archive files can be extracted
        if (!entry.isDirectory && (entry.name.endsWith(".zip") || entry.name.endsWith(".tar.gz") || entry.name.endsWith(".tar"))) {
            // The suffix match is case-sensitive: "a.zip" and "b.tar.gz" qualify, but "c.ZIP" and
            // "d.tgz" do not.
            TextButton(
                onClick = {
                    contextMenuEntry.value = null
                    showExtractDialog.value = entry
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Extract Here") }
        }

        HorizontalDivider(color = RefugeFog)

        // Delete sits below the divider and only requests the dialog; the deletion itself is left
        // to whatever observes showDeleteDialog.
        TextButton(
            onClick = {
                contextMenuEntry.value = null
                showDeleteDialog.value = entry
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Delete") }
    }
}
