/*
 * Serializable account record in which every field has a default, so decoding still succeeds when
 * the payload leaves any of them out.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Account(
    val id: Int = 0,
    val displayName: String = "",
    val email: String = "",
    val steamId: String = "",
    val steamLinked: Boolean = false,
    val discordUsername: String = "",
    val discordLinked: Boolean = false,
    val isServiceAdmin: Boolean = false,
    val createdAt: String = ""
)
