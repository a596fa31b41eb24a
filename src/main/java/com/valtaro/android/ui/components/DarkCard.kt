/*
 * Card container that fills its width, draws a rounded panel with a faint ash border, and insets
 * its column content by a configurable padding. It sets bone as the default colour for child text
 * and icons.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * Full-width panel card with built-in inner [padding] (12 dp unless given).
 */
@Composable
fun DarkCard(
    modifier: Modifier = Modifier,
    padding: Dp = 12.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One shape is shared by clip, background and border so that their corners line up.
    val shape = RoundedCornerShape(12.dp)
    CompositionLocalProvider(LocalContentColor provides refugeBone) {
        // Padding comes last in the chain, so the border sits on the outer edge and content is
        // inset inside it; clip keeps child drawing within the corners.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(shape)
                .background(refugePanel, shape)
                .border(1.dp, refugeAsh.copy(alpha = 0.18f), shape)
                .padding(padding),
            content = content,
        )
    }
}
