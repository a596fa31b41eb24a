/*
 * Centred placeholder without an icon: a padded, full-size column with an uppercased title and an
 * optional muted line, matching the text part of EmptyState.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

/**
 * Compact empty view without an icon: an uppercase [title] and an optional muted [message].
 */
@Composable
fun EmptyView(
    title: String,
    message: String? = null,
    modifier: Modifier = Modifier,
) {
    // Fills the space the caller provides and centres the group both ways inside 24 dp of padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is uppercased here, so callers pass it in normal case.
        Text(
            text = title.uppercase(),
            color = refugeBone,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 1.2.sp,
            textAlign = TextAlign.Center,
        )
        // A null or blank message skips both the spacer and the text, leaving only the title
        // centred; inside the branch, message is smart-cast to String.
        if (!message.isNullOrBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(
                text = message,
                color = refugeAsh,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
