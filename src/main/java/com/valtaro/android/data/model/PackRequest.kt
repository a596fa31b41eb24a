/*
 * Describes a pack's settings as one serializable value, with a default for every field except the
 * name.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Only name must be supplied when building or decoding this; itemsJson holds the items as raw JSON
 * text, an empty array by default, not as typed objects.
 */
@Serializable
data class PackRequest(
    val name: String,
    val description: String? = null,
    val price: Int = 0,
    val costGold: Int = 0,
    val cooldownSeconds: Int = 0,
    val enabled: Boolean = true,
    val itemsJson: String = "[]",
    val sortOrder: Int = 0,
    val requiredDonorTier: String? = null,
    val showInShop: Boolean = false,
    val shopOnly: Boolean = false,
    val announceRedemption: Boolean = false,
    val newBannerDays: Int = 0,
    val autoRedeemOnFirstJoin: Boolean = false,
    val broadcastIntervalMinutes: Int = 0,
    val maxPerPlayer: Int = 0,
    val icon: String? = null,
    val color: String? = null,
    val expiresAtUtc: String? = null,
    val customBroadcast: String? = null
)
