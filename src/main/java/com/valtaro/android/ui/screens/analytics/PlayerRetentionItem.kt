/*
 * Adds one lazy-list item that places the player retention section inside a SectionCard titled
 * "Player retention".
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyListScope

import com.valtaro.android.data.model.PlayerRetentionResponse

fun LazyListScope.playerRetentionItem(retention: PlayerRetentionResponse) {
    item {
        SectionCard("Player retention") {
            PlayerRetentionSection(retention)
        }
    }
}
