/*
 * Serializable request body keyed by a required slug, where name, author, script text and enabled
 * flag may each be left null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LuaPluginUpsertRequest(
    val slug: String,
    val name: String? = null,
    val author: String? = null,
    val scriptText: String? = null,
    val enabled: Boolean? = null,
)
