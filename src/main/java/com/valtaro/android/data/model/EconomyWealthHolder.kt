/*
 * Serializable holder record of platform id, name, balance and share; omitted fields take the
 * defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyWealthHolder(
    val platformId: String = "",
    val name: String = "",
    val balance: Long = 0L,
    val share: Double = 0.0,
)
