/*
 * Four serializable strings, each with a default, so decoding succeeds when any of their keys is
 * absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateServerResponse(
    val tenantSlug: String = "",
    val serverSlug: String = "",
    val agentKey: String = "",
    val agentSlug: String = "",
)
