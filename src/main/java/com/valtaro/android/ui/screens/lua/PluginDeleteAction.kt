/*
 * Wraps a delete callback and its plugin as a no-argument function that calls onDelete(plugin).
 */
package com.valtaro.android.ui.screens.lua

import com.valtaro.android.data.model.LuaPlugin

internal class PluginDeleteAction(
    private val onDelete: (LuaPlugin) -> Unit,
    private val plugin: LuaPlugin
) : Function0<Unit> {
    override operator fun invoke() {
        onDelete(plugin)
    }
  }
