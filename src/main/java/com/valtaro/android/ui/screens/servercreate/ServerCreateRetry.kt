package com.valtaro.android.ui.screens.servercreate

/** Asks the view model for the agent configuration again (valtaro.json). */
internal class ServerCreateRetry(
    private val vm: ServerCreateViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.prepareConfigDownload()
    }
}
