/*
 * Content-type function that ignores its item and always returns null.
 */
package com.valtaro.android.ui.screens.leaderboard

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
