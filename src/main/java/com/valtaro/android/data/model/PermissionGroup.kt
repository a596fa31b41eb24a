/*
 * Serializable group of key strings with an id and label; any missing field decodes to empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PermissionGroup(
    val id: String = "",
    val label: String = "",
    val keys: List<String> = emptyList(),
)
