/*
 * Renders a centred placeholder for screens with nothing to show. It fills all available space
 * with a padded column of icon, heading and optional explanation.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

/**
 * Empty state: a dim icon, the [message] as an uppercase heading and an optional muted
 * [description] below it. A null or blank description is left out.
 */
@Composable
fun EmptyState(
    icon: ImageVector,
    message: String,
    description: String? = null,
    modifier: Modifier = Modifier,
) {
    // fillMaxSize with centred arrangement and alignment places the group in the middle of the
    // area the caller provides, inside 24 dp of padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative, so it has no content description, and it is dimmed to 60% ash.
        Icon(
            icon,
            contentDescription = null,
            tint = refugeAsh.copy(alpha = 0.6f),
            modifier = Modifier.size(44.dp),
        )
        Spacer(Modifier.height(14.dp))
        // The heading is uppercased here; e.g. "No players found" renders as NO PLAYERS FOUND.
        Text(
            text = message.uppercase(),
            color = refugeBone,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 1.2.sp,
            textAlign = TextAlign.Center,
        )
        // The 6 dp spacer sits inside this check, so no gap is left when the description is
        // skipped. The check also smart-casts description to a non-null String.
        if (!description.isNullOrBlank()) {
            Spacer(Modifier.height(6.dp))
            Text(
                text = description,
                color = refugeAsh,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
