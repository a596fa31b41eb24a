/*
 * Serializable snapshot of the allowlist sync settings and their Discord role choices; every field
 * has a default, so absent keys decode as disabled, offline and empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AllowlistSyncState(
    val enabled: Boolean = false,
    val roleIds: List<String> = emptyList(),
    val roles: List<AllowlistDiscordRole> = emptyList(),
    val rolesError: String? = null,
    val agentOnline: Boolean = false,
    val provisionStatus: String? = null
)
