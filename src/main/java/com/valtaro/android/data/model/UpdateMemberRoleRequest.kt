/*
 * Carries a member role as an integer; it serializes to the same "role" field as the text variant.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateMemberRoleRequest(val role: Int)
