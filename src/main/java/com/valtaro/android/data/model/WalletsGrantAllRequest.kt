/*
 * Serializable grant request; delta is required, while currency and reason fall back to defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletsGrantAllRequest(
    val delta: Int,
    val currency: String = "coins",
    val reason: String = ""
)
