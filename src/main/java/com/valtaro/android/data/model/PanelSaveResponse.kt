/*
 * Serializable save result with optional message and error text; ok is false when the key is
 * absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PanelSaveResponse(
    val ok: Boolean = false,
    val message: String? = null,
    val error: String? = null
)
