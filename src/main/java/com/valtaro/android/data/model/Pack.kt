package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** A pack/donor item. */
@Serializable
data class Pack(
    val id: Int = 0,
    val name: String = "",
    val slug: String = "",
    val description: String = "",
    val price: Int = 0,
    val costGold: Int = 0,
    val cooldownSeconds: Int = 0,
    val oneTimePerPlayer: Boolean = false,
    val category: String = "Donor",
    val itemsJson: String = "[]",
    val enabled: Boolean = true,
    val sortOrder: Int = 0,
    val requiredDonorTier: String = "",
    val showInShop: Boolean = false,
    val shopOnly: Boolean = false,
    val announceRedemption: Boolean = false,
    val newBannerDays: Int = 0,
    val autoRedeemOnFirstJoin: Boolean = false,
    val broadcastIntervalMinutes: Int = 0,
    val maxPerPlayer: Int = 0,
    val icon: String = "",
    val color: String = "",
    val createdAtUtc: String = "",
    val expiresAtUtc: String? = null,
    val customBroadcast: String = "",
)
