/*
 * Renders one row of a lazy plugin list, giving PluginCard a toggle callback bound to that row's
 * plugin.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valtaro.android.data.model.TenantPlugin

class PluginItemContent(
    private val items: List<TenantPlugin>,
    private val onToggle: (TenantPlugin) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items.
        val plugin = items[index]
        // Keyed on onToggle and plugin, so the callback is recreated only when either changes.
        val action: () -> Unit = remember(onToggle, plugin) { { onToggle(plugin) } }
        PluginCard(plugin, action)
    }
}
