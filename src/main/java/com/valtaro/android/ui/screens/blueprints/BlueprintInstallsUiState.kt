/*
 * Holds the blueprint install screen's state as one immutable value that
 * BlueprintInstallsViewModel replaces through copy: install history, the progress being viewed,
 * the player mod listing with its own error, and status flags.
 */
package com.valtaro.android.ui.screens.blueprints

import com.valtaro.android.data.model.BlueprintInstallProgress
import com.valtaro.android.data.model.PlayerModClientConfig

data class BlueprintInstallsUiState(
    val loading: Boolean = false,
    val installs: List<BlueprintInstallProgress> = emptyList(),
    val selectedProgress: BlueprintInstallProgress? = null,
    val playerModConfig: PlayerModClientConfig? = null,
    val playerModConfigError: String? = null,
    val modConfigSaving: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val livePolling: Boolean = false
)
