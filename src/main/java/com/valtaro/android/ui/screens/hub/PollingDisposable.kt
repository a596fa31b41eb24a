/*
 * Effect cleanup that calls stopPolling on the view model when the effect leaves composition.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.runtime.DisposableEffectResult

class PollingDisposable(
    private val viewModel: HubViewModel,
) : DisposableEffectResult {
  override fun dispose() {
    viewModel.stopPolling()
  }
}
