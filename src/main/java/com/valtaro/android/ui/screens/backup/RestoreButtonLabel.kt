/*
 * Fills the restore button; while restoring is true it shows a spinner and RESTORING… instead of
 * RESTORE BACKUP.
 */
package com.valtaro.android.ui.screens.backup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.RestoreButtonLabel(state: State<BState>) {
    // The spinner is emitted first, so it sits before the text in the row.
    if (state.value.restoring) {
        SmallSpinner()
    }
    Text(
        if (state.value.restoring) "RESTORING…" else "RESTORE BACKUP",
        fontWeight = FontWeight.Black,
    )
}
