package com.valtaro.android.ui.screens.console

/**
 * Key function that gives no key, returning null for any item.
 */
object ItemsDefaultKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?) = null
}
