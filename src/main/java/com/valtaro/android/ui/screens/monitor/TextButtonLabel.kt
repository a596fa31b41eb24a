/*
 * Renders a bold amber text label for an action name, as a RowScope lambda.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.valtaro.android.ui.theme.refugeAmber

/**
 * Only "stop" reads STOP; every other value, including unknown names, reads RESTART.
 */
internal fun TextButtonLabel(action: String): @Composable RowScope.() -> Unit = {
        Text(
            text = if (action == "stop") "STOP" else "RESTART",
            color = refugeAmber,
            fontWeight = FontWeight.Bold,
        )
}
