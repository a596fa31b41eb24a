/*
 * Serializable sync settings, disabled with no role IDs unless fields are supplied.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AllowlistSyncConfig(
    val enabled: Boolean = false,
    val roleIds: List<String> = emptyList(),
)
