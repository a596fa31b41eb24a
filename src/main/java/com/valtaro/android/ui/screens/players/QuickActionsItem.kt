/*
 * Wraps the quick actions in a StatCard titled Quick actions and passes the profile and all six
 * callbacks through unchanged.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.PlayerProfile

@Composable
internal fun LazyItemScope.QuickActionsItem(
    profile: PlayerProfile,
    onOpenAdmin: () -> Unit,
    onMessage: () -> Unit,
    onGiveItem: () -> Unit,
    onBanToggle: () -> Unit,
    onKick: () -> Unit,
    onOpenRecords: () -> Unit,
) {
    // The arguments are positional and all six callbacks share one type, so reordering either
    // signature still compiles but swaps the handlers.
    StatCard("Quick actions") { QuickActionsContent(profile, onOpenAdmin, onMessage, onGiveItem, onBanToggle, onKick, onOpenRecords) }
}
