/*
 * A stateless function that ignores its argument and returns null; INSTANCE gives one shared copy.
 */
package com.valtaro.android.ui.screens.forum

import kotlin.jvm.internal.Lambda

class NullKey : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = NullKey()
    }
}
