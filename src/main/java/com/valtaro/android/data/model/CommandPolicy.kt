package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// ---- Bot / command policy ----

@Serializable
data class CommandPolicy(
    val slug: String = "",
    val groups: List<CommandGroup> = emptyList(),
    val disabled: List<String> = emptyList(),
    val customHelp: String = "",
    val customCommands: List<CustomCommand> = emptyList(),
)
