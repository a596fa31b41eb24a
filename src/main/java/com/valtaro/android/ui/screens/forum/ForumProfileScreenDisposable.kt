/*
 * Clears the view model's profile when the effect returning this result is disposed.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.runtime.DisposableEffectResult

class ForumProfileScreenDisposable(
    private val vm: ForumViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.clearProfile()
    }
}
