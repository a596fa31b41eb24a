/*
 * Models one inventory slot for kotlinx.serialization, keeping stats, modifications, cosmetic mods
 * and metadata as raw JsonElement values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property has a default, so a key missing from the input decodes to zero, an empty string,
 * null or an empty list instead of failing.
 */
@Serializable
data class InventorySlot(
    val index: Int = 0,
    val itemName: String = "",
    val count: Int = 0,
    val quality: Int? = null,
    val icon: String? = null,
    val displayName: String = "",
    val description: String = "",
    val typeId: Int? = null,
    val useTimes: Double? = null,
    val maxUseTimes: Double? = null,
    val usesLeftPercent: Double? = null,
    val activated: Int? = null,
    val ammo: Int? = null,
    val meta: Int? = null,
    val seed: Int? = null,
    val stats: JsonElement? = null,
    val modifications: List<JsonElement> = emptyList(),
    val cosmeticMods: List<JsonElement> = emptyList(),
    val metadata: List<JsonElement> = emptyList(),
)
