/*
 * Shows the red Delete confirm button; a click asks the view model to delete this item by id for
 * the server slug, then sets the deleting-item state to null.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.ui.theme.refugeBlood

@Composable
internal fun DeleteItemButtonContent(
    viewModel: ShopViewModel,
    serverSlug: String,
    item: ShopItem,
    deletingItemState: MutableState<ShopItem?>,
) {
    // The id comes from the item parameter, not from the state, so clearing the state afterwards
    // does not change which item is deleted.
    val privateConfirmButtonOnClick = {
        viewModel.deleteItem(serverSlug, item.id)
        deletingItemState.value = null
    }
    TextButton(onClick = privateConfirmButtonOnClick) {
        Text("Delete", color = refugeBlood)
    }
}
