/*
 * Queues a protected install or update of a marketplace mod, stores the returned operation as the
 * active one in the screen state, then starts polling it by its id.
 */
package com.valtaro.android.ui.screens.mods

import com.valtaro.android.data.model.InstalledServerMod
import com.valtaro.android.data.model.ServerModInstallRequest
import com.valtaro.android.data.model.ServerModMarketItem
import com.valtaro.android.data.model.ServerModTarget

import java.util.UUID

internal suspend fun installMod(
    installed: InstalledServerMod?,
    viewModel: ModsViewModel,
    item: ServerModMarketItem
): String {
    // An installed mod becomes the target, identified by its folder and manifest hash; with none
    // installed the target is null.
    val request = ServerModInstallRequest(installed?.let {
        ServerModTarget(it.folder, it.manifestSha256)
    })
    // Every call builds a new random idempotency key, so repeated calls never share one.
    val receipt = viewModel.api.installServerMod(
        viewModel.tenant,
        viewModel.server,
        item.id,
        idempotencyKey = "android:${UUID.randomUUID()}",
        body = request
    )
    viewModel._state.value = viewModel._state.value.copy(activeOperation = receipt.operation)
    viewModel.pollOperation(receipt.operation.operationId)
    return if (installed == null) "Protected install queued" else "Protected update queued"
}
