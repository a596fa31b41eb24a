package com.valtaro.android.ui.screens.shop

// Default key/content type for grid items: none.
internal object PlayerShopGridDefaultKey : (Any?) -> Any? {
    /**
     * A null key makes the grid key items by position.
     */
    override fun invoke(p1: Any?): Any? = null
}
