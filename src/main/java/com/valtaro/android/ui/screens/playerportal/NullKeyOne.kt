package com.valtaro.android.ui.screens.playerportal

// Default content type for lazy items: every item maps to null.
object NullKeyOne : (Any?) -> Any? {
    /**
     * Ignores the item, so every item shares the single null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
