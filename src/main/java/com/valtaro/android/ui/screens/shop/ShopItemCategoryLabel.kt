/*
 * Draws a shop item's category as a small padded label in the theme's ash colour. The category is
 * read from the item held by the instance each time the label composes.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.ui.theme.RefugeAsh

internal class ShopItemCategoryLabel(private val item: ShopItem) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // No trimming or fallback is applied, so the category appears exactly as the item holds
        // it.
        val category = item.category
        // Horizontal padding is wider than vertical to give the text a tag-like shape.
        val modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        Text(
            text = category, 
            modifier = modifier, 
            color = RefugeAsh, 
            style = MaterialTheme.typography.labelSmall
        )
    }
}
