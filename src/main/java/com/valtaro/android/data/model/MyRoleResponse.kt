/*
 * Serializable role description whose fields all have defaults, so absent keys decode as a
 * non-owner Member with no permissions.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MyRoleResponse(
    val role: String = "Member",
    val effectiveRole: String = "Member",
    val isOwner: Boolean = false,
    val permissions: Map<String, Boolean> = emptyMap(),
)
