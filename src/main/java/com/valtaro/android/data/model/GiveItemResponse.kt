/*
 * Serializable result with a single ok flag, which reads as false when absent from the input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GiveItemResponse(
    val ok: Boolean = false,
)
