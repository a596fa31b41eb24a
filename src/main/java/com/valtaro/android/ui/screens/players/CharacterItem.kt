/*
 * Wraps a profile's character stats in a StatCard titled Character, forming one lazy list item.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.PlayerProfile

@Composable
internal fun LazyItemScope.CharacterItem(
    profile: PlayerProfile,
) {
    StatCard("Character") { CharacterStatsContent(profile) }
}
