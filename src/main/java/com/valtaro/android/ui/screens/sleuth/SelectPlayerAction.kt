/*
 * Wraps a view-model call as a no-argument function, so invoking it selects the captured player.
 */
package com.valtaro.android.ui.screens.sleuth

import com.valtaro.android.data.model.SleuthPlayer

internal class SelectPlayerAction(
    private val viewModel: SleuthViewModel,
    private val player: SleuthPlayer
) : () -> Unit {
    override fun invoke() {
        viewModel.selectPlayer(player)
    }
}
