/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.valtaro.android.ui.screens.players

internal val HistoryTabNullContentType: (Any?) -> Any? = { null }
