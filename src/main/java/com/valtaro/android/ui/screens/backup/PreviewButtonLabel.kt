/*
 * Fills the preview button from the previewing flag, pairing a spinner with PREVIEWING… while a
 * preview runs.
 */
package com.valtaro.android.ui.screens.backup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.PreviewButtonLabel(state: State<BState>) {
    // The spinner and the text read the same flag, so they switch together.
    if (state.value.previewing) {
        SmallSpinner()
    }
    Text(
        if (state.value.previewing) "PREVIEWING…" else "PREVIEW BACKUP",
        fontWeight = FontWeight.Black,
    )
}
