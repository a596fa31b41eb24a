/*
 * Holds one tenant record that kotlinx.serialization can encode and decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so input missing any key still decodes.
 */
@Serializable
data class Tenant(
    val id: Int = 0,
    val slug: String = "",
    val name: String = "",
    val plan: String = "none",
    val createdAt: String = ""
)
