/*
 * Serializable wallet-change result; any field missing from the JSON decodes to false, zero or
 * null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletMutationResponse(
    val ok: Boolean = false,
    val balance: Int = 0,
    val gold: Int = 0,
    val error: String? = null
)
