/*
 * Content-type function that ignores its item and always returns null.
 */
package com.valtaro.android.ui.screens.bans

object NullContentType : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}
