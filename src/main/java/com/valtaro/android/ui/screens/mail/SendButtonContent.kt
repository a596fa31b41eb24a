/*
 * Fills the send button's row with either a small RefugeAmber spinner or the SEND label, depending
 * on whether the UI state reports an action in progress.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh

private class SendButtonContent(
        private val canSend: Boolean,
        private val uiState: State<MailUiState>,
) {
        @Composable
        fun RowScope.Content() {
                // Any non-null busyAction shows the spinner whatever canSend is, so the label is
                // hidden while work runs.
                if (uiState.value.busyAction != null) {
                        CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = RefugeAmber,
                                strokeWidth = 2.dp,
                        )
                } else {
                        // The label stays visible but uses RefugeAsh instead of RefugeAmber when
                        // canSend is false, and this code changes only its color.
                        Text(
                                "SEND",
                                color = if (canSend) RefugeAmber else RefugeAsh,
                                fontWeight = FontWeight.Bold,
                        )
                }
        }
}
