package com.valtaro.android.ui.screens.lua

import com.valtaro.android.data.model.LuaCatalogEntry
import com.valtaro.android.data.model.LuaPlugin
import com.valtaro.android.data.model.LuaPluginSettings
import com.valtaro.android.data.model.LuaPluginSource
import com.valtaro.android.data.model.LuaValidationResponse

/**
 * Lua plugin screen state. Every field has a default, so LuaState() starts with nothing loaded and
 * management not allowed. The installed list and the catalog have separate loading and error
 * fields, so each is tracked on its own.
 */
data class LuaState(
    val loading: Boolean = false,
    val catalogLoading: Boolean = false,
    /** Index of the selected tab. */
    val tab: Int = 0,
    val installed: List<LuaPlugin> = emptyList(),
    val catalog: List<LuaCatalogEntry> = emptyList(),
    val catalogFetchedAt: String? = null,
    val installedError: String? = null,
    val catalogError: String? = null,
    val message: String? = null,
    /** Whether [message] is an error. */
    val messageIsError: Boolean = false,
    /** Target of the mutation in progress, if any. */
    val mutating: String? = null,
    val sourceView: LuaPluginSource? = null,
    /** The plugin name and its settings. */
    val settingsView: Pair<String, LuaPluginSettings>? = null,
    /** Result of the last validation. */
    val validation: LuaValidationResponse? = null,
    /** Whether the user may manage plugins. */
    val canManage: Boolean = false,
    val roleError: String? = null,
)
