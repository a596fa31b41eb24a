/*
 * Serializable reply to sandbox code creation; every field falls back to its default when absent
 * from the input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxCodeCreateResponse(
    val ok: Boolean = false,
    val publicId: String = "",
    val error: String? = null,
    val detail: String? = null,
)
