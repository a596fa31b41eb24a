/*
 * Reads the entry at each index and reports a null content type for it.
 */
package com.valtaro.android.ui.screens.sleuth

class SleuthInventoryContentTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        val entry = items[index]
        return null
    }

}
