/*
 * Serializable wrapper for one status string; it has no default, so decoding requires it.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumStatusRequest(
    val status: String,
)
