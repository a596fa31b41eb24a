/*
 * Serializable payload mapping string keys to raw JSON values of any JSON type.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class LuaSettingsSaveRequest(
    val values: Map<String, JsonElement>,
)
