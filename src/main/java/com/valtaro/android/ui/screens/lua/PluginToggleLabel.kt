/*
 * Shows the toggle button's small label, naming the opposite of the plugin's current state:
 * DISABLE when the plugin is enabled and ENABLE when it is not.
 */
package com.valtaro.android.ui.screens.lua

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.LuaPlugin

internal class PluginToggleLabel(
    private val plugin: LuaPlugin
) {
    @Composable()
    operator fun RowScope.invoke() {
      Text(text = if (plugin.enabled) "DISABLE" else "ENABLE", fontSize = 9.sp)
    }
  }
