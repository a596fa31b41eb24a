/*
 * Fills the export button, showing a spinner during both the preparing phase and the saving phase.
 */
package com.valtaro.android.ui.screens.backup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.ExportButtonLabel(state: State<BState>) {
    if (state.value.exporting || state.value.savingExport) {
        SmallSpinner()
    }
    Text(
        when {
            // Saving is checked first, so when both flags are true the label reads SAVING….
            state.value.savingExport -> "SAVING…"
            state.value.exporting -> "PREPARING…"
            else -> "EXPORT ZIP"
        },
        fontWeight = FontWeight.Black,
    )
}
