/*
 * Renders the confirm button of a shop item editor dialog and turns the dialog's field values into
 * a ShopItemRequest passed to onSave. The caller owns the MutableState holders. The values are
 * read when the button is clicked, so the request reflects the fields at that moment. The label
 * reads "Create" when no existing item is given and "Save" otherwise.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.data.model.ShopItemRequest
import com.valtaro.android.ui.theme.RefugeAmber

internal class ShopItemEditorDialogContent(
    private val onSave: (ShopItemRequest) -> Unit,
    private val itemName: MutableState<String>,
    private val sku: MutableState<String>,
    private val displayName: MutableState<String>,
    private val description: MutableState<String>,
    private val price: MutableState<String>,
    private val quantity: MutableState<String>,
    private val quality: MutableState<String>,
    private val category: MutableState<String>,
    private val iconUrl: MutableState<String>,
    private val sortOrder: MutableState<String>,
    private val enabled: MutableState<Boolean>,
    private val shopType: MutableState<String>,
    private val durability: MutableState<String>,
    private val magnitude: MutableState<String>,
    private val initial: ShopItem?,
) {
    /**
     * The invoke operator lets callers use an instance as if it were a composable function, e.g.
     * content().
     */
    @Composable
    operator fun invoke() {
        // A blank or whitespace-only item name disables the button, so every request carries a
        // non-empty name.
        val isSaveEnabled = itemName.value.isNotBlank()
        // When a number does not parse, price becomes 0 and quantity becomes 1, while quality,
        // durability and magnitude become null. A blank sku or icon URL becomes null. A blank
        // display name copies the trimmed item name, so "  Rope " fills both as "Rope". The shop
        // type is sent untrimmed.
        TextButton(
            onClick = {
                onSave(
                    ShopItemRequest(
                        sku.value.trim().ifBlank { null },
                        itemName.value.trim(),
                        displayName.value.trim().ifBlank { itemName.value.trim() },
                        description.value.trim(),
                        price.value.toIntOrNull() ?: 0,
                        quantity.value.toIntOrNull() ?: 1,
                        quality.value.toIntOrNull(),
                        category.value.trim(),
                        iconUrl.value.trim().ifBlank { null },
                        sortOrder.value.toIntOrNull() ?: 0,
                        enabled.value,
                        shopType.value,
                        durability.value.toIntOrNull(),
                        magnitude.value.toIntOrNull(),
                    )
                )
            },
            enabled = isSaveEnabled,
            content = {
                Text(
                    if (initial == null) "Create" else "Save",
                    color = RefugeAmber,
                    fontWeight = FontWeight.Bold,
                )
            },
        )
    }
}
