/*
 * Serializable role-list wrapper; roles has no default, so decoding requires that key.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PermissionSaveRequest(
    val roles: List<PermissionRoleDef>
)
