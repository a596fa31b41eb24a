/*
 * Puts the income and spending sources body into a titled section card so it can serve as one lazy
 * list item.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyPiesResponse

@Composable
internal fun LazyItemScope.EconomyIncomeSourcesItem(pies: EconomyPiesResponse) {
    SectionCard("Income and spending sources") {
        EconomyIncomeSourcesBody(pies)
    }
}
