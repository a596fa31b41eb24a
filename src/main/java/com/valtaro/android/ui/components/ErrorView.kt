/*
 * Shows a centred error message in error red, with a generic line in place of a blank message. An
 * outlined amber retry button appears only when a retry callback is supplied.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.errorRed
import com.valtaro.android.ui.theme.refugeAmber

/**
 * Compact error view: the message in error red, with a RETRY button only when [onRetry] is given.
 */
@Composable
fun ErrorView(
    message: String,
    onRetry: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // Fills the caller's area and centres its content within 24 dp of padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ifBlank also covers whitespace-only text; e.g. "  " shows the generic sentence.
        Text(
            text = message.ifBlank { "Something went wrong." },
            color = errorRed,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        // A null onRetry leaves out the spacer and the button together; inside the branch, the
        // parameter is smart-cast to a non-null function.
        if (onRetry != null) {
            Spacer(Modifier.height(14.dp))
            OutlinedButton(
                onClick = onRetry,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = refugeAmber),
            ) {
                // The button label is fixed text and does not come from any parameter.
                Text("RETRY", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.sp)
            }
        }
    }
}
