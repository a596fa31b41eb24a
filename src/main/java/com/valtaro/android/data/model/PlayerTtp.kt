/*
 * Holds a player's appearance, scan time, playtime and location as one immutable record that can
 * be serialized.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that lacks any field,
 * and an empty object decodes with found set to false.
 */
@Serializable
data class PlayerTtp(
    val found: Boolean = false,
    val archetype: String = "",
    val isMale: Boolean = true,
    val race: String = "",
    val eyeColor: String = "",
    val skinColor: String = "",
    val hairColor: String = "",
    val hairStyle: String = "",
    val portraitUrl: String = "",
    val height: Int = 0,
    val build: String = "",
    val scannedAtUtc: String? = null,
    val playtimeMinutes: Int = 0,
    val biome: String = "",
    val region: String = ""
)
