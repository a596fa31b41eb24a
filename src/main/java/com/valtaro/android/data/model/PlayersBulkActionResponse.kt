/*
 * Decoded result of a bulk player action; every field has a default, so absent JSON keys decode
 * without error.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayersBulkActionResponse(
    val ok: Boolean = false,
    val action: String = "",
    val count: Int = 0,
    val selected: Int = 0,
    val error: String? = null
)
