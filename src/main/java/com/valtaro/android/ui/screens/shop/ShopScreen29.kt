/*
 * Handles the dialog's dismiss button, which only sets the shared import-dialog flag to false and
 * closes it without importing anything.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ShopScreen29(
    private val showImportDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { showImportDialog.value = false }) { Text("Cancel") }
    }
}
