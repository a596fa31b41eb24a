/*
 * Serializable record holding one donor entry's label, coin, slot, premium and ordering values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding tolerates missing keys; tpSlots falls back to 3.
 */
@Serializable
data class DonorView(
    val slug: String = "",
    val label: String = "",
    val monthlyCoins: Int = 0,
    val tpSlots: Int = 3,
    val premium: Boolean = false,
    val bazaarSlots: Int = 0,
    val sortOrder: Int = 0
)
