/*
 * Serializable outcome of an item refresh.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when fields are absent.
 */
@Serializable
data class ItemRefreshResponse(
    val ok: Boolean = false,
    val count: Int = 0,
    val error: String? = null
)
