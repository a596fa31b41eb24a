/*
 * Describes one player as an immutable kotlinx.serialization model; the JSON key "name" fills
 * playerName, and every property has a default, so keys missing from the input still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Since every property has a default, Player() with no arguments is valid, and because all
 * properties are val, changed values are made through copy().
 */
@Serializable
data class Player(
    val platformId: String = "",
    val steamId: String? = null,
    @SerialName("name") val playerName: String = "",
    val isOnline: Boolean = false,
    val avatarUrl: String? = null,
    val level: Int = 0,
    val gameStage: Int = 0,
    val health: Int = 0,
    val stamina: Int = 0,
    val position: Position? = null,
    val ping: Int? = null,
    val coins: Long = 0,
    val gold: Long = 0,
    val donor: String = "",
    val role: String = "",
    val lastSeen: String? = null,
    val lastSeenUtc: String? = null,
    val lastLoginUtc: String? = null,
    val posX: Int = 0,
    val posY: Int = 0,
    val posZ: Int = 0,
)
