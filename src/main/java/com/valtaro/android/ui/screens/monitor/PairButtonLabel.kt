/*
 * Builds the content of the pair-code button: a fixed bold label, preceded by a small spinner and
 * an 8 dp gap while uiState reports that pairing is in progress.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeMidnight

private class PairButtonLabel(
    private val uiState: State<MonitorUiState>,
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        // Show a spinner in front of the label while a pair code is being generated.
        if (uiState.value.isPairing) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = RefugeMidnight,
                strokeWidth = 2.dp,
            )
            // The spacer exists only alongside the spinner, so when not pairing the text starts at
            // the row's start with no gap.
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The label's text and style are the same in both states, and only the leading spinner
        // appears or disappears.
        Text(
            text = "GENERATE PAIR CODE",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.5.sp,
        )
    }
}
