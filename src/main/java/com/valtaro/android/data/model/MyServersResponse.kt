/*
 * Decodes a serialized reply of server, tenant and player-server summaries, with each missing list
 * defaulting to empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MyServersResponse(
    val servers: List<ServerSummary> = emptyList(),
    val tenants: List<TenantSummary> = emptyList(),
    val playerServers: List<PlayerServerSummary> = emptyList()
)
