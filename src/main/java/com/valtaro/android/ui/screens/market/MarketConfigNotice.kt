/*
 * Shows an amber inline notice summarising how many crates and listings are active, taken from the
 * admin config.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtaro.android.data.model.MarketAdminConfig
import com.valtaro.android.ui.theme.RefugeAmber

internal class MarketConfigNotice(val config: MarketAdminConfig) {

    @Composable
    fun LazyItemScope.Item() {
        // Only the first operand needs toString, because the rest of the + chain is then string
        // concatenation.
        InlineNotice(
            config.activeCrates.toString() + " active crates · " + config.activeListings + " active listings",
            RefugeAmber
        )
    }
}
