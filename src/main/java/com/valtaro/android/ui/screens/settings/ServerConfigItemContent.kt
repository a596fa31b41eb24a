/*
 * Shows a card with three editable text fields, each bound to a MutableState string passed in
 * through the constructor. Each field shows its state's current value and writes every edit
 * straight back to that state, so whoever holds the same state objects sees the change without a
 * separate callback. The reward coin field keeps only digits.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The states are held by reference, so writing their values recomposes any composable that reads
 * them.
 */
internal class ServerConfigItemContent(
    private val discordInviteUrl: MutableState<String>,
    private val websiteUrl: MutableState<String>,
    private val discordLinkRewardCoins: MutableState<String>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        com.valtaro.android.ui.components.RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Keying remember on the state object keeps the same lambda across recompositions
                // and builds a new one only when a different state is passed.
                val onInviteUrlChange = remember(discordInviteUrl) {
                    { next: String -> discordInviteUrl.value = next }
                }
                ConfigTextField(
                    label = "Discord Invite URL",
                    value = discordInviteUrl.value,
                    onValueChange = onInviteUrlChange,
                )
                val onWebsiteUrlChange = remember(websiteUrl) {
                    { next: String -> websiteUrl.value = next }
                }
                ConfigTextField(
                    label = "Website URL",
                    value = websiteUrl.value,
                    onValueChange = onWebsiteUrlChange,
                )
                val onRewardCoinsChange = remember(discordLinkRewardCoins) {
                    { next: String -> discordLinkRewardCoins.value = next.filter { it.isDigit() } }
                }
                ConfigTextField(
                    label = "Discord Link Reward Coins",
                    value = discordLinkRewardCoins.value,
                    onValueChange = onRewardCoinsChange,
                )
            }
        }
    }
}
