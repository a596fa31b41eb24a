package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Request body for decoding a sandbox code.
 */
@Serializable
data class SandboxDecodeRequest(
    val code: String
)
