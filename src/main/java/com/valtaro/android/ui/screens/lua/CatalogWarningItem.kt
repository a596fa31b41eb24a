/*
 * Renders a catalog warning message as a lazy list item by prefixing it before passing it to
 * LuaMessage.
 */
package com.valtaro.android.ui.screens.lua

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CatalogWarningItem(private val message: String) {
    @Composable
    operator fun LazyItemScope.invoke() { LuaMessage("Catalog warning: $message", true) }
}
