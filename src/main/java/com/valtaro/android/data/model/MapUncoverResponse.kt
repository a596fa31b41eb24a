/*
 * Holds success and start flags, optional error and message text, and chunk progress counts; every
 * field has a default, so decoding accepts input missing any key.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MapUncoverResponse(
    val ok: Boolean = false,
    val started: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val chunksDone: Int = 0,
    val chunksTotal: Int = 0
)
