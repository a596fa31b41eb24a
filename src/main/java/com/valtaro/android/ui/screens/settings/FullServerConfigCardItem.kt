/*
 * Renders an editable card of eight server configuration JSON texts inside a lazy list item. The
 * caller creates and owns the eight MutableState<String> holders. Each field shows its holder's
 * current value and writes every keystroke straight back into it, so anything that later reads
 * those holders sees the edited text. No parsing or checking of the JSON happens here.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.refugeAsh

/**
 * Stores only references to the caller's state holders and copies no text, so edits survive only
 * as long as the caller keeps passing the same holders.
 */
internal class FullServerConfigCardItem(
    private val antiCheatJsonState: MutableState<String>,
    private val bloodMoonSpawnerJsonState: MutableState<String>,
    private val chatModJsonState: MutableState<String>,
    private val eventMessagesJsonState: MutableState<String>,
    private val worldProtectionJsonState: MutableState<String>,
    private val reservedSlotsJsonState: MutableState<String>,
    private val locTrackJsonState: MutableState<String>,
    private val bannedItemsJsonState: MutableState<String>
) {
    /**
     * Declared as an operator extension on LazyItemScope, so it can only be called with a
     * LazyItemScope receiver, such as inside an item block of a lazy list. Reading each holder's
     * value during composition subscribes this composable to it, so a change to any of the eight
     * recomposes the card.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The note describes how the text is handled after it leaves this card.
                    // Nothing in this card validates or rejects the text.
                    Text(
                        text = "These are the server's current protection configuration documents. Invalid JSON is rejected and the prior working configuration is preserved.",
                        fontSize = 10.sp,
                        color = refugeAsh
                    )
                    // Each field follows the same pattern: it reads its value from its own holder,
                    // and its onValueChange assigns the new string back to that same holder. If a
                    // lambda wrote to a different holder, that field would stop showing typed text
                    // and another field would change instead.
                    ConfigTextField(
                        label = "Anti-Cheat (JSON)",
                        value = antiCheatJsonState.value,
                        onValueChange = { antiCheatJsonState.value = it },
                        minLines = 2,
                        maxLines = 6
                    )
                    ConfigTextField(
                        label = "Blood Moon Spawner (JSON)",
                        value = bloodMoonSpawnerJsonState.value,
                        onValueChange = { bloodMoonSpawnerJsonState.value = it },
                        minLines = 2,
                        maxLines = 6
                    )
                    ConfigTextField(
                        label = "Chat Moderation (JSON)",
                        value = chatModJsonState.value,
                        onValueChange = { chatModJsonState.value = it },
                        minLines = 2,
                        maxLines = 6
                    )
                    ConfigTextField(
                        label = "Event Messages (JSON)",
                        value = eventMessagesJsonState.value,
                        onValueChange = { eventMessagesJsonState.value = it },
                        minLines = 2,
                        maxLines = 6
                    )
                    ConfigTextField(
                        label = "World Protection (JSON)",
                        value = worldProtectionJsonState.value,
                        onValueChange = { worldProtectionJsonState.value = it },
                        minLines = 2,
                        maxLines = 6
                    )
                    ConfigTextField(
                        label = "Reserved Slots (JSON)",
                        value = reservedSlotsJsonState.value,
                        onValueChange = { reservedSlotsJsonState.value = it },
                        minLines = 2,
                        maxLines = 6
                    )
                    ConfigTextField(
                        label = "Location Tracking (JSON)",
                        value = locTrackJsonState.value,
                        onValueChange = { locTrackJsonState.value = it },
                        minLines = 2,
                        maxLines = 6
                    )
                    // Last of the eight editors. A further configuration document needs its own
                    // constructor parameter and another field built on this pattern.
                    ConfigTextField(
                        label = "Banned Items (JSON)",
                        value = bannedItemsJsonState.value,
                        onValueChange = { bannedItemsJsonState.value = it },
                        minLines = 2,
                        maxLines = 6
                    )
                }
            }
    }
}
