/*
 * Renders one catalog row in a lazy list. It takes entry i from items and looks up the installed
 * plugin whose slug matches the entry id, which is null when none matches. It then wraps a
 * CatalogEntryCard in a full-width RefugeCardSimple, passing the entry, state, plugin, callbacks
 * and tenant through unchanged.
 */
package com.valtaro.android.ui.screens.lua

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtaro.android.data.model.LuaCatalogEntry
import com.valtaro.android.data.model.LuaPlugin
import com.valtaro.android.ui.components.RefugeCardSimple

internal class CatalogListItemLambda(
    private val items: List<LuaCatalogEntry>,
    private val state: LuaState,
    private val onDetail: (String) -> Unit,
    private val vm: LuaViewModel,
    private val tenant: String
) {
    @Composable()
    operator fun LazyItemScope.invoke(i: Int) {
      // Throws if i falls outside items, so the lazy list's item count must match items.size.
      val entry: LuaCatalogEntry = items[i]
      // The installed plugin matching this catalog entry, compared case-insensitively
      val plugin: LuaPlugin? = state.installed.firstOrNull { installed ->
          installed.slug.equals(entry.id, ignoreCase = true)
      }
      RefugeCardSimple(modifier = Modifier.fillMaxWidth(), content = {
          CatalogEntryCard(entry = entry, state = state, plugin = plugin, onDetail
              = onDetail, vm = vm, tenant = tenant)
      })
    }
  }
