/*
 * Serializable plugin record holding source text and metadata; omitted JSON fields decode to
 * defaults, empty strings except enabled, which defaults true.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LuaPluginSource(
    val slug: String = "",
    val name: String = "",
    val author: String = "",
    val source: String = "",
    val enabled: Boolean = true,
    val updatedAtUtc: String = "",
)
