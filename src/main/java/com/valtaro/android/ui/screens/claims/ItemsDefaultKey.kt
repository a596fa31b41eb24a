package com.valtaro.android.ui.screens.claims

// Default per-item lambda: every item maps to null.
internal object ItemsDefaultKey : (Any?) -> Any? {
    /**
     * The argument is ignored, so every item, including null, yields null.
     */
    override fun invoke(item: Any?): Any? = null
}
