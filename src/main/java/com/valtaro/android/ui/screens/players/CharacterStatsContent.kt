/*
 * Lists a player's character details as labelled StatRow lines and leaves out text fields that are
 * blank.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.PlayerProfile

// ── Character stats ────────────────────────────────────────────────────────────

@Composable
internal fun ColumnScope.CharacterStatsContent(profile: PlayerProfile) {
    // isNotBlank also rejects values made only of whitespace, so those rows are dropped too.
    if (profile.archetype.isNotBlank()) {
        StatRow("Archetype", profile.archetype)
    }
    if (profile.race.isNotBlank()) {
        StatRow("Race", profile.race)
    }
    if (profile.eyeColor.isNotBlank()) {
        StatRow("Eye color", profile.eyeColor)
    }
    // Always shown; isMale false renders Female.
    StatRow("Sex", if (profile.isMale) "Male" else "Female")
}
