/*
 * Asks the API to prepare a market mod and returns a status message for the user.
 */
package com.valtaro.android.ui.screens.mods

import com.valtaro.android.data.model.ServerModMarketItem

internal suspend fun prepareMarketItem(model: ModsViewModel, item: ServerModMarketItem): String {
    val preparation = model.api.prepareServerMod(model.tenant, model.server, item.id)
    // Polling starts only when the item is neither already prepared nor installable, and only if a
    // preparation came back; otherwise it reports ready.
    if (!preparation.alreadyPrepared && !preparation.installable) {
        preparation.preparation?.let { model.pollPreparation(it.id) }
        return "${item.displayName} entered protected preparation"
    }
    return "${item.displayName} is ready to install"
}
