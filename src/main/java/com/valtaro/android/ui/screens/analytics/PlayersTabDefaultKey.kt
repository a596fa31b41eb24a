/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.valtaro.android.ui.screens.analytics

internal val playersTabDefaultContentType: (Any?) -> Any? = { null }
