package com.valtaro.android.ui.screens.blueprints

/** Clears the view model's transient message. */
internal class ClearMessageAction(private val vm: BlueprintInstallsViewModel) : Function0<Unit> {
    /**
     * Stateless forwarder. Every call goes to the captured view model.
     */
    override fun invoke() = vm.clearMessage()
}
