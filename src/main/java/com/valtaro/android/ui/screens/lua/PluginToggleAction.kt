/*
 * Binds a view model, tenant and plugin into a no-argument action that calls vm.toggle with them.
 */
package com.valtaro.android.ui.screens.lua

import com.valtaro.android.data.model.LuaPlugin

internal class PluginToggleAction(
    private val vm: LuaViewModel,
    private val tenant: String,
    private val plugin: LuaPlugin
) : Function0<Unit> {
    override operator fun invoke() {
      vm.toggle(tenant = tenant, plugin = plugin)
    }
  }
