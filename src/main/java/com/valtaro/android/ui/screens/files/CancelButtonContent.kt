/*
 * Renders the Cancel button, which closes the dialog by setting showMkdirDialog to false and
 * leaves the typed name untouched.
 */
package com.valtaro.android.ui.screens.files

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun CancelButtonContent(showMkdirDialog: MutableState<Boolean>) {
    TextButton(onClick = { showMkdirDialog.value = false }) { Text("Cancel") }
}
