package com.valtaro.android.ui.screens.console

import com.valtaro.android.data.model.ConsoleCommandEntry

/** Console screen UI state, including the console-command catalogue. */
data class ConsoleUiState(
    val outputLines: List<String> = emptyList(),
    val isLoading: Boolean = true,
    val isSending: Boolean = false,
    val streaming: Boolean = false,
    val commands: List<ConsoleCommandEntry> = emptyList(),
    val commandCatalogMessage: String? = null,
    /** Previously sent commands. */
    val history: List<String> = emptyList(),
    val error: String? = null,
)
