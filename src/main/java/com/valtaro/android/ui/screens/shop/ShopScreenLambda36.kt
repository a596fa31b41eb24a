/*
 * Supplies the shop's lazy grid content. Given a LazyGridScope, it hands the captured UI state,
 * shop response, item list, refresh, cart and vote callbacks, item callbacks, category name and
 * selected id to lazyGridContent, which fills that scope.
 */
package com.valtaro.android.ui.screens.shop

import com.valtaro.android.data.model.MyShopResponse

/**
 * response may be null and is passed on without a check, and items reach lazyGridContent
 * unfiltered.
 */
internal class ShopScreenLambda36(
    private val uiState: ShopUiState, 
    private val response: MyShopResponse?, 
    private val items: List<com.valtaro.android.data.model.ShopItem>, 
    private val onRefresh: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onOpenCart: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onOpenVote: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onItemClick: kotlin.jvm.functions.Function1<com.valtaro.android.data.model.ShopItem, kotlin.Unit>, 
    private val onToggle: kotlin.jvm.functions.Function1<com.valtaro.android.data.model.ShopItem, kotlin.Unit>, 
    private val categoryName: String, 
    private val selectedId: Long, 
    private val onSelect: kotlin.jvm.functions.Function1<com.valtaro.android.data.model.ShopItem, kotlin.Unit>
) : kotlin.jvm.functions.Function1<androidx.compose.foundation.lazy.grid.LazyGridScope, kotlin.Unit> {
    override fun invoke(p1: androidx.compose.foundation.lazy.grid.LazyGridScope) {
        // The three ShopItem callbacks share one type, so their positions (onItemClick, onToggle,
        // then onSelect after categoryName and selectedId) must match lazyGridContent's parameter
        // list.
        lazyGridContent(
            uiState, 
            response, 
            items, 
            onRefresh, 
            onOpenCart, 
            onOpenVote, 
            onItemClick, 
            onToggle, 
            categoryName, 
            selectedId, 
            onSelect, 
            p1
        )
    }
}
