/*
 * Calls stopPolling on the view model when the disposable effect that returns it is disposed.
 */
package com.valtaro.android.ui.screens.inbox

import androidx.compose.runtime.DisposableEffectResult

class InboxScreenOnDispose(
    private val model: InboxViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        model.stopPolling()
    }
}
