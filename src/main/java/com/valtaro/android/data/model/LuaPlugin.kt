/*
 * Holds one Lua plugin's identity, script, metadata and runtime status (hooks, loaded, faulted,
 * last error) as a kotlinx-serializable value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that leaves fields out, and the
 * serialized key "name" maps to displayName.
 */
@Serializable
data class LuaPlugin(
    val id: Int = 0,
    val slug: String = "",
    @SerialName("name") val displayName: String = "",
    val author: String = "",
    val enabled: Boolean = true,
    val updatedAtUtc: String = "",
    val scriptText: String = "",
    val version: String = "",
    val description: String = "",
    val lastError: String? = null,
    val lastErrorAtUtc: String? = null,
    val hooks: List<String> = emptyList(),
    val loaded: Boolean = false,
    val faulted: Boolean = false
)
