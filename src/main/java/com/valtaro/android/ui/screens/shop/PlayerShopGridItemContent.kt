/*
 * Draws one shop item cell of a lazy grid by index, handing the item's card a buy callback bound
 * to that item. Every entry of items reached through this class must be a ShopItem, or the cast
 * throws ClassCastException.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valtaro.android.data.model.ShopItem

internal class PlayerShopGridItemContent(
    private val items: List<Any?>,
    private val serverSlug: String,
    private val iconVersion: Long,
    private val onBuy: (ShopItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        val item = items[i] as ShopItem

        // Keyed on onBuy and item, so the same action object survives recompositions and is
        // rebuilt only when either changes.
        val onBuyClick = remember(onBuy, item) { PlayerShopGridBuyAction(onBuy, item) }
        PlayerShopItemCard(
            item = item,
            serverSlug = serverSlug,
            iconVersion = iconVersion,
            onBuy = onBuyClick,
        )
    }
}
