/*
 * Serializable donor message record; every field has a default, so decoding tolerates missing
 * keys.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DonorMessage(
    val id: Int = 0,
    val message: String = "",
    val author: String = "",
    val createdAtUtc: String = "",
    val tier: String = ""
)
