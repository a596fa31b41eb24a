/*
 * Serializable model in which missing keys default to ok false and zero downloads.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxDownloadResponse(
    val ok: Boolean = false,
    val downloads: Int = 0,
    val error: String? = null,
)
