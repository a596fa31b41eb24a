/*
 * A serializable claim type; every field has a default, so absent JSON keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ClaimType(
    val slug: String = "",
    val label: String = "",
    val description: String = "",
    val phase1: Boolean = false,
)
