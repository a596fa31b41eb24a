/*
 * Serializable description of one Lua setting; every field has a default, so missing JSON keys
 * still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LuaSettingField(
    val key: String = "",
    val label: String = "",
    val type: String = "string",
    val default: String = "",
    val description: String = "",
)
