/*
 * Serializable removal request; displayName and target must be present, while canonicalId may be
 * omitted or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModRemoveRequest(
    val canonicalId: String? = null,
    val displayName: String,
    val target: ServerModTarget,
)
