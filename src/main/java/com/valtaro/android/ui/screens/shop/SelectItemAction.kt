/*
 * Callback that toggles one item's id in the selected set, whatever select mode is.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.ShopItem

internal class SelectItemAction(
    private val item: ShopItem,
    private val selectedIds: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        // For example, {2} becomes {2, 7} for id 7, then goes back to {2}.
        selectedIds.value = if (item.id in selectedIds.value) selectedIds.value - item.id else selectedIds.value + item.id
    }
}
