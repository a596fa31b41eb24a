/*
 * Gets a list key for an index by passing the index and its entry to key.
 */
package com.valtaro.android.ui.screens.sleuth

class SleuthInventoryKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }

}
