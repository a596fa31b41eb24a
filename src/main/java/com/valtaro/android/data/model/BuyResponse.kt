/*
 * Serializable purchase result; all fields default, so absent JSON keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BuyResponse(
    val purchaseId: Int = 0,
    val queued: Boolean = false,
    val ok: Boolean = false,
    val error: String? = null,
    val newBalance: Int = 0
)
