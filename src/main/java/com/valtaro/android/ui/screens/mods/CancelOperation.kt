/*
 * Asks the API to cancel a blueprint install and returns a message for the user saying whether it
 * stopped.
 */
package com.valtaro.android.ui.screens.mods

import com.valtaro.android.data.model.BlueprintInstallProgress

internal suspend fun cancelOperation(viewModel: ModsViewModel, operation: BlueprintInstallProgress): String = viewModel.api.cancelBlueprintInstall(
    viewModel.tenant,
    viewModel.server,
    operation.operationId
).let { receipt ->
    viewModel._state.value = viewModel._state.value.copy(activeOperation = receipt.operation.takeIf { !receipt.cancelled })
    // A cancelled change clears the active operation to null; otherwise the receipt's operation
    // stays active because it will still finish.
    if (receipt.cancelled) "Change cancelled safely" else "The change had already advanced and will finish safely"
}
