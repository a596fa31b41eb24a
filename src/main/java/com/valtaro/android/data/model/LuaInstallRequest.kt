/*
 * Serializable request body carrying one required slug, which has no default and must be present.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LuaInstallRequest(
    val slug: String,
)
