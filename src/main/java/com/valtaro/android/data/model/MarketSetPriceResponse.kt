/*
 * Serializable reply to a price change; every field has a default, so JSON missing any of these
 * keys still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketSetPriceResponse(
    val ok: Boolean = false,
    val price: Int = 0,
    val status: Int = 0,
    val error: String? = null,
)
