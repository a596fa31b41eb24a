/*
 * Renders the restart settings as a padded column in a full-width card, with a text field for
 * restart times and a switch for restart announcements. Both controls read from and write back to
 * MutableState holders owned by the caller.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.components.RefugeCardSimple

internal class RestartItem(
    private val restartTimesHHmm: MutableState<String>,
    private val restartAnnouncementsEnabled: MutableState<Boolean>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Reading .value during composition makes this card recompose when the restart
                // times change elsewhere.
                val restartTimesValue = restartTimesHHmm.value
                // Each edit is stored exactly as typed. Nothing here checks the HH:mm list format,
                // so text such as 25:99 reaches the state unchanged.
                ConfigTextField(
                    label = "Restart Times (HH:mm,HH:mm)",
                    value = restartTimesValue,
                    onValueChange = { updated -> restartTimesHHmm.value = updated }
                )
                // Read the same way as the times above, so the switch follows outside changes to
                // the flag.
                val restartAnnouncementsValue = restartAnnouncementsEnabled.value
                ConfigSwitch(
                    label = "Announce Restarts",
                    checked = restartAnnouncementsValue,
                    onCheckedChange = { updated -> restartAnnouncementsEnabled.value = updated }
                )
            }
        }
    }
}
