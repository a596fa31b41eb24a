/*
 * Serializable wrapper for a list of DonorMessage values; the list is empty when the field is
 * missing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DonorMessagesResponse(
    val messages: List<DonorMessage> = emptyList()
)
