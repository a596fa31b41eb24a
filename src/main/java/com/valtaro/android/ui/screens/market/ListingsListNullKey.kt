/*
 * Key or content-type function that ignores its item and returns null.
 */
package com.valtaro.android.ui.screens.market

object ListingsListNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
