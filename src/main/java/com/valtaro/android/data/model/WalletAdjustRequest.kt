/*
 * Body for a wallet adjustment: the currency, an Int delta that may be negative, and a reason.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletAdjustRequest(
    val currency: String = "",
    val delta: Int = 0,
    val reason: String = "",
)
