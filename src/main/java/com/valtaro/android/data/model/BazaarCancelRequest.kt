/*
 * Serializable body identifying by platformId what to cancel.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BazaarCancelRequest(
    val platformId: String
)
