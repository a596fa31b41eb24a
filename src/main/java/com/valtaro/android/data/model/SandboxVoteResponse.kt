/*
 * Serializable holder of ok, voted, votes and error, where keys missing from input decode to
 * false, 0 or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxVoteResponse(
    val ok: Boolean = false,
    val voted: Boolean = false,
    val votes: Int = 0,
    val error: String? = null
)
