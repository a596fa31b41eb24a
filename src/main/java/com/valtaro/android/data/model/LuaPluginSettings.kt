/*
 * Serializable pairing of a list of setting fields with JSON values keyed by string; every
 * property defaults, so missing keys decode empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class LuaPluginSettings(
    val schema: List<LuaSettingField> = emptyList(),
    val values: Map<String, JsonElement> = emptyMap(),
    val slug: String = "",
)
