/*
 * Serializable shop settings payload whose defaults start a shop open, accepting coins but not
 * gold.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BazaarSaveRequest(
    val shopName: String = "",
    val description: String = "",
    val acceptsCoins: Boolean = true,
    val acceptsGold: Boolean = false,
    val isOpen: Boolean = true
)
