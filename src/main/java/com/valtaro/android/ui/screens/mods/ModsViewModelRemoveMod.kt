/*
 * Queues removal of an installed mod, stores the returned operation as active in state, then calls
 * pollOperation with its id.
 */
package com.valtaro.android.ui.screens.mods

import com.valtaro.android.data.model.InstalledServerMod
import com.valtaro.android.data.model.ServerModRemoveRequest
import com.valtaro.android.data.model.ServerModTarget
import java.util.UUID

internal suspend fun removeInstalledMod(model: ModsViewModel, mod: InstalledServerMod): String {
    // The canonical id prefers the managed id, then the catalog match's id, and is null if neither
    // exists.
    val response = model.api.removeServerMod(
        tenant = model.tenant,
        server = model.server,
        // Fresh key per removal request
        idempotencyKey = "android:${UUID.randomUUID()}",
        body = ServerModRemoveRequest(
            canonicalId = mod.managedCanonicalId ?: mod.catalogMatch?.id,
            // Falls back to the internal name, then the folder, when blank
            displayName = mod.displayName.ifBlank { mod.internalName.ifBlank { mod.folder } },
            target = ServerModTarget(mod.folder, mod.manifestSha256),
        ),
    )
    // Set before polling, so state already holds the operation when pollOperation starts.
    model._state.value = model._state.value.copy(activeOperation = response.operation)
    model.pollOperation(response.operation.operationId)
    return "Protected removal queued"
}
