/*
 * Models one tenant member for kotlinx.serialization; every property has a default, so missing
 * JSON fields decode to empty values, role 3 and roleName "Member".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key addedAtUtc is read into and written from addedAt.
 */
@Serializable
data class TenantMember(
    val accountId: Int = 0,
    val steamId: String = "",
    val displayName: String = "",
    val avatarUrl: String = "",
    val email: String = "",
    val discordUsername: String = "",
    val role: Int = 3,
    val roleName: String = "Member",
    val customRole: String? = null,
    @SerialName("addedAtUtc")
    val addedAt: String = "",
    val isYou: Boolean = false
)
