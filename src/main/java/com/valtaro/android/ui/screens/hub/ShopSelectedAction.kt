/*
 * Ties a server to the shop callback, so a click with no arguments passes that server's slug
 * onward.
 */
package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.ServerSummary

internal class ShopSelectedAction(
    private val onShopSelected: (String) -> Unit,
    private val server: ServerSummary
) : Function0<Unit> {
    override fun invoke() {
        onShopSelected(server.slug)
    }
}
