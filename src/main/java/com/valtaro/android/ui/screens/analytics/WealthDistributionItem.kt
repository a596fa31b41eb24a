/*
 * Wraps the wealth response in a "Wealth distribution" section card and leaves all rendering of
 * its figures to EconomyWealthBody.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyWealthResponse

internal class WealthDistributionItem(private val wealth: EconomyWealthResponse) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionCard("Wealth distribution") {
            EconomyWealthBody(wealth)
        }
    }
}
