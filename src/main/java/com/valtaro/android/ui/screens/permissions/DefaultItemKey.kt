package com.valtaro.android.ui.screens.permissions

/**
 * Key function used when the caller gives no `key`: every item maps to `null`.
 */
class DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = DefaultItemKey()
    }
}
