/*
 * Tap callback for one item that behaves by select mode: with it on, it toggles the item's id in
 * the selection set, and with it off, it opens the item for editing.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.ShopItem

internal class ItemTapAction(
    private val item: ShopItem,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<Int>>,
    private val editingItem: MutableState<ShopItem?>,
) : () -> Unit {
    override fun invoke() {
        if (selectMode.value) {
            // A new set is assigned each time. For example, {3, 5} tapped on id 5 becomes {3}.
            selectedIds.value = if (item.id in selectedIds.value) selectedIds.value - item.id else selectedIds.value + item.id
        } else {
            editingItem.value = item
        }
    }
}
