/*
 * Serializable permission schema holding a key list and a role-to-permissions map, each empty when
 * absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PermissionsSchema(
    val keys: List<String> = emptyList(),
    val rolePermissions: Map<String, List<String>> = emptyMap()
)
