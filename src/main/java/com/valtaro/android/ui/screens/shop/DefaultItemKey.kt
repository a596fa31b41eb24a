package com.valtaro.android.ui.screens.shop

// Default per-item lambda for grid items: yields null for every item.
object DefaultItemKey : (Any?) -> Any? {
    /**
     * Takes Any? so one instance serves grids of any item type.
     */
    override fun invoke(item: Any?): Any? = null
}
