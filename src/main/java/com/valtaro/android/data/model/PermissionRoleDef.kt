/*
 * Serializable permission role; every field has a default, so JSON missing any key still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PermissionRoleDef(
    val name: String = "",
    val label: String = "",
    val color: String = "#9e9e9e",
    val builtin: Boolean = false,
    val permissions: Map<String, Boolean> = emptyMap()
)
