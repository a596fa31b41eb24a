/*
 * Wraps purchases for serialization; a missing purchases key decodes as an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PurchasesListResponse(val purchases: List<Purchase> = emptyList())
