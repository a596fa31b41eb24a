package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// Sign-in state of the current session and which accounts are linked to it.
@Serializable
data class MeResponse(
    val signedIn: Boolean = false,
    val displayName: String = "",
    val steamId: String = "",
    val avatarUrl: String? = null,
    val steamLinked: Boolean = false,
    val discordUsername: String? = null,
    val discordId: String? = null,
    val discordLinked: Boolean = false,
    val isServiceAdmin: Boolean = false,
)
