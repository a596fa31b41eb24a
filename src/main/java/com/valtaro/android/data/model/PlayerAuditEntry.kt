package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One row of the player audit log. */
@Serializable
data class PlayerAuditEntry(
    val id: Int = 0,
    val action: String = "",
    val actorName: String = "",
    val details: String = "",
    val subject: String = "",
    // UTC timestamp, serialized as "whenUtc".
    @SerialName("whenUtc") val ts: String = "",
)
