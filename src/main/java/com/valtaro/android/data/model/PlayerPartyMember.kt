/*
 * One decoded party member; missing fields default to empty or false.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key "name" fills playerName.
 */
@Serializable
data class PlayerPartyMember(
    val platformId: String = "",
    @SerialName("name") val playerName: String = "",
    val isLeader: Boolean = false,
)
