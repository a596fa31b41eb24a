/*
 * Wraps the country breakdown in a section card for a lazy list, passing the card's column scope
 * to PlayersByCountryContent.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.PlayerGeoResponse

internal class PlayersByCountryItem(
    private val geo: PlayerGeoResponse,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionCard(title = "Players by country") { PlayersByCountryContent(geo)(this) }
    }
}
