package com.valtaro.android.ui.screens.shop

import com.valtaro.android.data.model.ShopItem

// Maps a grid index to the key of the item at that position.
class ItemKeyAccessor(
    private val key: (ShopItem) -> Any,
    private val items: List<ShopItem>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or a list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
