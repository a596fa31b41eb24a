/*
 * Renders the feedback message as a compact full-width line, in refugeBlood when messageIsError is
 * set and onlineGreen otherwise.
 */
package com.valtaro.android.ui.screens.members

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeBlood

/** The feedback-message line rendered inside the message banner. */
internal class MembersMessageText(
    private val message: String,
    private val s: State<MState>,
) {
    @Composable
    operator fun invoke() {
        // Reading s.value here means a change to messageIsError recomposes this text in the other
        // colour.
        val color = if (s.value.messageIsError) refugeBlood else onlineGreen
        // Spans the banner's width with 10dp padding on every side.
        Text(
            message,
            Modifier.fillMaxWidth().padding(10.dp),
            color = color,
            fontSize = 11.sp,
        )
    }
}
