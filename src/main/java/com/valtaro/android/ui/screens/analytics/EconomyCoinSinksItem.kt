/*
 * Wraps the coin sinks body in a section card titled "Coin sinks" so it can be one lazy list item.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomySinksResponse

@Composable
internal fun LazyItemScope.EconomyCoinSinksItem(sinks: EconomySinksResponse) {
    SectionCard("Coin sinks") {
        EconomyCoinSinksBody(sinks)
    }
}
