/*
 * Serializable description of one command; every property has a default, so decoding accepts input
 * that lacks any key.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CommandDefinition(
    val name: String = "",
    val label: String = "",
    val agentLocal: Boolean = false,
    val adminOnly: Boolean = false,
)
