/*
 * Renders the Create button, which passes the current dirName text unchanged to viewModel.mkdir
 * and then closes the dialog by clearing showMkdirDialog.
 */
package com.valtaro.android.ui.screens.files

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeMidnight

@Composable
fun MkdirButtonContent(
    viewModel: FileBrowserViewModel,
    serverSlug: String,
    dirName: MutableState<String>,
    showMkdirDialog: MutableState<Boolean>,
) {
    Button(
        onClick = { viewModel.mkdir(serverSlug, dirName.value); showMkdirDialog.value = false },
        enabled = dirName.value.isNotBlank(),
        colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight),
    ) { Text("Create") }
}
