/*
 * Immutable state for a screen showing a command policy, its custom commands, the selected tab,
 * messages and save progress.
 */
package com.valtaro.android.ui.screens.commands

import com.valtaro.android.data.model.CommandPolicy
import com.valtaro.android.data.model.CustomCommand

/**
 * Defaults describe the state before data arrives: loading, no policy, no commands, and tab index
 * zero.
 */
data class CommandPolicyUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val successMessage: String? = null,
    val policy: CommandPolicy? = null,
    val customCommands: List<CustomCommand> = emptyList(),
    val selectedTab: Int = 0,
    val isSavingPolicy: Boolean = false,
    val mutatingTrigger: String? = null,
)
