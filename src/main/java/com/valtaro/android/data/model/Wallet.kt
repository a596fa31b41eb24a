/*
 * Serializable wallet record; the JSON keys name and updatedAtUtc map onto playerName and
 * updatedAt.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds with missing keys, leaving goldBalance null.
 */
@Serializable
data class Wallet(
    val platformId: String = "",
    @SerialName("name") val playerName: String = "",
    val balance: Int = 0,
    val goldBalance: Int? = null,
    @SerialName("updatedAtUtc") val updatedAt: String = "",
)
