/*
 * Serializable wrapper that carries Lua source text in a single source field.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LuaSourceSaveRequest(val source: String)
