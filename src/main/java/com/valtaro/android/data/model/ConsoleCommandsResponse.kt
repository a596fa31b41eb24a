/*
 * Carries decoded console command entries, agent status flags and an optional error, each with a
 * default value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsoleCommandsResponse(
    val commands: List<ConsoleCommandEntry> = emptyList(),
    val agentOffline: Boolean = false,
    val needsAgentUpdate: Boolean = false,
    val error: String? = null
)
