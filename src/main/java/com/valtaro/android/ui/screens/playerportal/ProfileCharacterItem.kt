/*
 * Shows the character section of the player portal: a card holding four rows, each pairing two
 * labelled stats read from the character in the given PlayerPortalUiState. Each value is turned
 * into display text on the spot, with a dash standing in whenever the character or a value is
 * null.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.longestLife
import com.valtaro.android.data.model.playTime
import com.valtaro.android.ui.components.SectionLabel

internal class ProfileCharacterItem(
    private val state: PlayerPortalUiState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // When the character is null, every value in all four rows falls back to the dash, so the
        // card keeps its layout before data arrives.
        val character = state.character
        RefugePanelCard {
            SectionLabel("CHARACTER", "Live and saved survivor statistics")
            Spacer(Modifier.height(8.dp))
            CharacterStatRow(
                "Level",
                character?.level?.toString() ?: "—",
                "Game stage",
                character?.gameStage?.toString() ?: "—",
            )
            CharacterStatRow(
                "Zombie kills",
                character?.zombieKills?.toString() ?: "—",
                "Deaths",
                character?.deaths?.toString() ?: "—",
            )
            CharacterStatRow(
                "Playtime",
                character?.playTime ?: "—",
                "Longest life",
                character?.longestLife ?: "—",
            )
            CharacterStatRow(
                "Archetype",
                character?.archetype?.ifBlank { "Survivor" } ?: "—",
                "Position",
                character?.let { "${it.posX}, ${it.posY}, ${it.posZ}" } ?: "—",
            )
        }
    }
}
