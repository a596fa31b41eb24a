/*
 * Item function that returns null for whatever item it is given.
 */
package com.valtaro.android.ui.screens.forum

private object NullItemKeyFunction : (Any?) -> Int? {
    override fun invoke(p1: Any?): Int? {
        return null
    }
}
