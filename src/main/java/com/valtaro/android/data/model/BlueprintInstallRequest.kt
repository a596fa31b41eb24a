/*
 * Install request body; requestId has no default, so decoding fails without it.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintInstallRequest(
    val requestId: String,
)
