/*
 * Holds one donor tier's settings as decoded from serialized data; the input keys "key" and "rank"
 * fill slug and sortOrder.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every field has a default, decoding still succeeds when keys are missing: multiplier
 * becomes 1.0, tpSlots 3, and bazaarAccess true.
 */
@Serializable
data class DonorTier(
    @SerialName("key")
    val slug: String = "",
    val label: String = "",
    val multiplier: Double = 1.0,
    val tpSlots: Int = 3,
    val monthlyCoins: Int = 0,
    val color: String = "",
    @SerialName("rank")
    val sortOrder: Int = 0,
    val coins: Int = 0,
    val gold: Int = 0,
    val monthlyGold: Int = 0,
    val bazaarAccess: Boolean = true,
    val discordRoleId: String = "",
    val pack: List<DonorPackItem> = emptyList(),
)
