/*
 * Wraps a list of queued purchases for serialization, and a missing list decodes as empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PendingPurchasesResponse(
    val pending: List<PendingPurchase> = emptyList(),
)
