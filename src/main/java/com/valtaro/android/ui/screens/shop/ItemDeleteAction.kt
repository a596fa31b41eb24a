/*
 * Callback that records its item in deletingItem as the item pending deletion.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.ShopItem

internal class ItemDeleteAction(
    private val item: ShopItem,
    private val selectMode: MutableState<Boolean>,
    private val deletingItem: MutableState<ShopItem?>,
) : () -> Unit {
    override fun invoke() {
        // While select mode is on, nothing changes, and deletingItem keeps whatever it held
        // before.
        if (!selectMode.value) deletingItem.value = item
    }
}
