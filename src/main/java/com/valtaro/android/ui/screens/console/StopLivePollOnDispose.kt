package com.valtaro.android.ui.screens.console

import androidx.compose.runtime.DisposableEffectResult

/**
 * Stops the view model's live poll when the screen leaves composition.
 */
class StopLivePollOnDispose(
    private val viewModel: ChatLogViewModel
) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the DisposableEffect leaves composition or its keys change.
        viewModel.stopLivePoll()
    }
}
