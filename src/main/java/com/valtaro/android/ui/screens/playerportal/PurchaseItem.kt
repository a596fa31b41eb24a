/*
 * Draws one purchase row for a lazy list, fetching the element by index from the held list.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.PlayerPurchase

class PurchaseItem(
    private val items: List<*>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if the element at index is not a PlayerPurchase.
        val purchase = items.get(index) as PlayerPurchase
        PurchaseRow(purchase)
    }
}
