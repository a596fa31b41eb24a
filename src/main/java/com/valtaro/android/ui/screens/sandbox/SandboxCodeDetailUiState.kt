package com.valtaro.android.ui.screens.sandbox

import com.valtaro.android.data.model.SandboxCode

/**
 * Sandbox Market code detail UI state.
 */
data class SandboxCodeDetailUiState(
    val loading: Boolean = false,
    val working: Boolean = false,
    val code: SandboxCode? = null,

    // Local edit state
    val editMode: Boolean = false,
    val editName: String = "",
    val editDescription: String = "",
    val editEmoji: String = "",
    val editCode: String = "",

    val isServiceAdmin: Boolean = false,

    val message: String? = null,
    val error: String? = null,
)
