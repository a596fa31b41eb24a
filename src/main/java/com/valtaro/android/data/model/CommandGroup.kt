/*
 * Serializable group of command definitions under an id; absent keys decode to their defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CommandGroup(
    val id: String = "",
    val commands: List<CommandDefinition> = emptyList(),
)
