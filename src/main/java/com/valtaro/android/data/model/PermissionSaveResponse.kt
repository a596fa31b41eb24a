/*
 * Serializable result of saving permissions; missing fields decode as not ok, with no roles and no
 * error.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PermissionSaveResponse(
    val ok: Boolean = false,
    val roles: List<PermissionRoleDef> = emptyList(),
    val error: String? = null
)
