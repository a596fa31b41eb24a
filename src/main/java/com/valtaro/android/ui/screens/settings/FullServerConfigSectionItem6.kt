/*
 * Renders the announcements card, with a multi-line field for the message and a field for the
 * repeat interval in seconds, both bound to caller-owned String states. The message is stored as
 * typed. The interval handler removes every non-digit before writing, so through this field the
 * interval state holds only digits or is empty. Each handler is remembered per state object and
 * reused across recompositions.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.components.RefugeCardSimple

internal class FullServerConfigSectionItem6(
    private val announcementsText: MutableState<String>,
    private val announcementsIntervalSeconds: MutableState<String>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        RefugeCardSimple(Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                val textValue = announcementsText.value
                val onTextChange = remember(announcementsText) {
                    { it: String -> announcementsText.value = it }
                }
                // The line limits keep the field between two and six visible lines.
                ConfigTextField("Text", textValue, onTextChange, minLines = 2, maxLines = 6)
                val intervalValue = announcementsIntervalSeconds.value
                // For example, typing "12a3" stores "123" and "-45" stores "45". Input with no
                // digits stores an empty string. A long run of digits is kept whole, so the stored
                // value may be empty or too large to parse as an Int.
                val onIntervalChange = remember(announcementsIntervalSeconds) {
                    { it: String ->
                        // Keep only the digits of the entered interval
                        val sequence: CharSequence = it
                        val builder = StringBuilder()
                        val length = sequence.length
                        for (i in 0 until length) {
                            val ch = sequence[i]
                            // Char.isDigit accepts any Unicode decimal digit, not only ASCII 0–9,
                            // so digits from other scripts are kept too.
                            if (ch.isDigit()) {
                                builder.append(ch)
                            }
                        }
                        val digits = builder.toString()
                        // The field redraws from this state, so rejected characters vanish from
                        // view as soon as they are typed.
                        announcementsIntervalSeconds.value = digits
                    }
                }
                ConfigTextField(
                    "Interval (sec)",
                    intervalValue,
                    onIntervalChange
                )
            }
        }
    }
}
