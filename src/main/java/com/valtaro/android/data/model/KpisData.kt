/*
 * Holds integer counters decoded with kotlinx.serialization; each defaults to 0 when its key is
 * absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys totalServers and onlineServers fill serversTotal and serversUp.
 */
@Serializable
data class KpisData(
    @SerialName("totalServers") val serversTotal: Int = 0,
    @SerialName("onlineServers") val serversUp: Int = 0,
    val playersOnline: Int = 0,
    val coinsInCirculation: Int = 0,
    val purchases24h: Int = 0,
    val pendingPurchases: Int = 0,
    val activeBans: Int = 0,
)
