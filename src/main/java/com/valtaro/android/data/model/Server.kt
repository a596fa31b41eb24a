/*
 * Holds one server's record as a kotlinx-serializable data class; every property has a default, so
 * a payload missing any key still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to values such as coinName "Coins" and plan "none", while lastConnectedUtc
 * stays null unless supplied.
 */
@Serializable
data class Server(
    val id: Int = 0,
    val tenantId: Int = 0,
    val slug: String = "",
    val name: String = "",
    val description: String = "",
    val coinName: String = "Coins",
    val goldName: String = "Gold",
    val secondaryCurrencyEnabled: Boolean = false,
    val isOnline: Boolean = false,
    val playerCount: Int = 0,
    val plan: String = "none",
    val tenantName: String = "",
    val agentKey: String = "",
    val lastConnectedUtc: String? = null
)
