/*
 * Serializable wrapper for a list of LuaPlugin entries; an absent plugins field decodes as an
 * empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LuaPluginsListResponse(
    val plugins: List<LuaPlugin> = emptyList(),
)
