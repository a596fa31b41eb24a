/*
 * Draws one row of the give-item list. Tapping the row writes the item's name and first quality
 * into the two shared MutableState holders. The row shows a headline, with the raw item name
 * underneath only when the display name is set and differs from it.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.valtaro.android.data.model.ItemEntry

internal class GiveItemDialogItemContent(
    private val items: List<ItemEntry>,
    private val itemName: MutableState<String>,
    private val quality: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // On tap, an item with no qualities leaves the quality state as it was, so it can still
        // hold an earlier item's quality.
        val modifier = Modifier.clickable {
            itemName.value = item.itemName
            // Auto-select first quality
            val qualities = item.qualities
            if (qualities.isNotEmpty()) {
                quality.value = qualities[0]
            }
        }
        val colors = ListItemDefaults.colors(
            containerColor = Color.Transparent
        )
        val rawNameLine: @Composable () -> Unit = item@{
            // For example, display name "Iron Sword" with item name "iron_sword" shows this line,
            // while a blank display name or one equal to the item name leaves it empty.
            if (item.displayName.isNotBlank() && item.displayName != item.itemName) {
                Text(
                    text = item.itemName,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        ListItem(
            headlineContent = GiveItemDialogHeadline(item),
            supportingContent = rawNameLine,
            modifier = modifier,
            colors = colors
        )
        // A divider follows every row, including the last one.
        HorizontalDivider()
    }
}
