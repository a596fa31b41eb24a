/*
 * Rounded panel card that only decorates: it sets bone as the default content colour and leaves
 * both size and padding to the caller.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * Plain panel card: a rounded panel-coloured column with a faint ash border. It adds no inner
 * padding; the caller pads its own content.
 */
@Composable
fun RefugeCardSimple(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A single shape is reused so the clip, fill and border corners match.
    val shape = RoundedCornerShape(12.dp)
    CompositionLocalProvider(LocalContentColor provides refugeBone) {
        // Unlike DarkCard there is no fillMaxWidth, so without a width modifier the card wraps its
        // content; clip before background keeps children inside the rounded corners.
        Column(
            modifier = modifier
                .clip(shape)
                .background(refugePanel, shape)
                .border(1.dp, refugeAsh.copy(alpha = 0.18f), shape),
            content = content,
        )
    }
}
