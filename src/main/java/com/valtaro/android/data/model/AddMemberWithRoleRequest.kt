/*
 * Serializable request body with an optional Steam ID and an optional email, plus a role that
 * defaults to "Member".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AddMemberWithRoleRequest(
    val steamId: String? = null,
    val email: String? = null,
    val role: String = "Member"
)
