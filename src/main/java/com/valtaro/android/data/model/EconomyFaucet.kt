/*
 * Serializable faucet total, partial flag and note; absent fields decode to their defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyFaucet(
    val total: Long = 0L,
    val isPartial: Boolean = false,
    val note: String = ""
)
