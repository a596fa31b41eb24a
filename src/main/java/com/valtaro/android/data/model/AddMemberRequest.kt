/*
 * Serializable add-member body in which both identifiers default to null and role defaults to 3.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AddMemberRequest(
    val steamId: String? = null,
    val email: String? = null,
    val role: Int = 3,
)
