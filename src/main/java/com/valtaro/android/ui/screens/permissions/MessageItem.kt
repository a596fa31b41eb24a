package com.valtaro.android.ui.screens.permissions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAsh

/**
 * Composable body for the list's message `item`: shows the message in small ash-coloured text.
 */
internal class MessageItem(private val message: String) {
    /**
     * The LazyItemScope receiver comes in as scope and goes unused; only the message text is
     * drawn.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(message, color = refugeAsh, fontSize = 11.sp)
    }
}
