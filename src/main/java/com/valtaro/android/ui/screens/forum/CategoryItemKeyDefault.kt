/*
 * Ignores its argument and always returns null, so it gives no key.
 */
package com.valtaro.android.ui.screens.forum

object CategoryItemKeyDefault : Function1<Any?, Any?> {
    override fun invoke(params0: Any?): Any? = null
}
