/*
 * Carries a member role as text, serialized under the field name "role".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateMemberRoleNameRequest(val role: String)
