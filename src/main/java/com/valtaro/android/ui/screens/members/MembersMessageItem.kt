/*
 * Draws the feedback banner: a rounded surface whose tint follows the messageIsError flag in the
 * shared state, wrapping the message text line.
 */
package com.valtaro.android.ui.screens.members

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeBlood

/**
 * The feedback-message item in the members list: a tinted banner holding
 * the message text.
 */
internal class MembersMessageItem(
    private val message: String,
    private val s: State<MState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Takes the text's own colour at 14% alpha, so the background stays faint behind
        // full-colour text of the same hue.
        val color = (if (s.value.messageIsError) refugeBlood else onlineGreen).copy(alpha = 0.14f)
        // The text gets the same state, so its colour and the banner tint always agree.
        Surface(shape = RoundedCornerShape(8.dp), color = color, content = { MembersMessageText(message, s)() })
    }
}
