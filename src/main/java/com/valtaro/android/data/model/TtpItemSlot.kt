/*
 * Holds one item slot as an immutable serializable record: counts, identity, texts, quality, use
 * counters and two lists of item mods.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills absent keys with zero, an empty
 * string or an empty list instead of failing.
 */
@Serializable
data class TtpItemSlot(
    val index: Int = 0,
    val count: Int = 0,
    val typeId: Int = 0,
    val itemName: String = "",
    val displayName: String = "",
    val description: String = "",
    val quality: Int = 0,
    val useTimes: Float = 0f,
    val maxUseTimes: Int = 0,
    val usesLeftPercent: Float = 0f,
    val activated: Int = 0,
    val modifications: List<TtpItemMod> = emptyList(),
    val cosmeticMods: List<TtpItemMod> = emptyList()
)
