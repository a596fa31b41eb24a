/*
 * Fills the choose-zip button: while a file loads it shows a spinner and READING…, otherwise the
 * plain prompt.
 */
package com.valtaro.android.ui.screens.backup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun RowScope.ChooseZipButtonLabel(state: State<BState>) {
    if (state.value.loadingFile) {
        SmallSpinner()
    }
    Text(if (state.value.loadingFile) "READING…" else "CHOOSE BACKUP ZIP")
}
