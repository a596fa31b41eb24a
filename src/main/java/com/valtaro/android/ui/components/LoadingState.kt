/*
 * Shows a centred, full-screen loading view on the midnight background, with a spinner stacked
 * above a small caption. The caption is picked by comparing the message with the default value.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Full-screen loading state: a thin amber spinner above an uppercase caption.
 * The default message is replaced by a fixed status line.
 */
@Composable
fun LoadingState(
    message: String = "Loading...",
    modifier: Modifier = Modifier,
) {
    // fillMaxSize follows the caller's modifier, so the column always stretches to the space it is
    // given and the background covers that whole area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(refugeMidnight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No progress value is passed, so the spinner is indeterminate, and the empty Modifier
        // leaves it at its default size.
        CircularProgressIndicator(
            color = refugeAmber,
            strokeWidth = 2.dp,
            modifier = Modifier,
        )
        Spacer(Modifier.height(18.dp))
        // Only an exact match with the default shows the fixed line: "Loading..." gives the status
        // line, while "Loading data" becomes "LOADING DATA" through the locale-invariant
        // uppercase().
        Text(
            text = if (message == "Loading...") "ESTABLISHING SECURE LINK…" else message.uppercase(),
            color = refugeAsh,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 1.5.sp,
            textAlign = TextAlign.Center,
        )
    }
}
