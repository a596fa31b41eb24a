package com.valtaro.android.ui.screens.blueprints

import androidx.compose.runtime.DisposableEffectResult

/** Stops live polling when the disposable effect leaves the composition. */
class StopLivePollingEffect(private val vm: BlueprintInstallsViewModel) : DisposableEffectResult {
    /**
     * Runs when the effect is disposed, so polling does not outlive it.
     */
    override fun dispose() = vm.stopLivePolling()
}
