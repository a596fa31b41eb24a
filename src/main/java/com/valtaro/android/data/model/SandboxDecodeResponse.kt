/*
 * Serializable result model whose fields all have defaults, so JSON without some keys still
 * decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxDecodeResponse(
    val ok: Boolean = false,
    val error: String? = null,
    val breakdown: List<SandboxBreakdownCategory> = emptyList(),
    val summary: String = "",
    val changeCount: Int = 0,
)
