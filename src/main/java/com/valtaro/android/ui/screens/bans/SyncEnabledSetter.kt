/*
 * Wraps BansViewModel.setSyncEnabled as a plain (Boolean) -> Unit callback.
 */
package com.valtaro.android.ui.screens.bans

internal class SyncEnabledSetter(
    private val viewModel: BansViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setSyncEnabled(enabled)
    }
}
