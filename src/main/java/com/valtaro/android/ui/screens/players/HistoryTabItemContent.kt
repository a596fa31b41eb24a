/*
 * Draws the purchase at the given index as a PurchaseCard. An index outside the list throws from
 * List.get.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.Purchase

internal class HistoryTabItemContent(
    private val items: List<Purchase>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val p = items[index]
        PurchaseCard(p)
    }
}
