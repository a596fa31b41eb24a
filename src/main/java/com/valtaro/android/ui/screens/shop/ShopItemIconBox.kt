/*
 * Displays a shop item's icon centred in a box, loading it from a URL and switching to a
 * two-letter text placeholder if the load fails. A remembered flag keyed on the item name keeps
 * that failure across recompositions.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.valtaro.android.ui.theme.RefugeAmber

internal class ShopItemIconBox(
    private val item: com.valtaro.android.data.model.ShopItem, 
    private val iconUrl: String
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Falls back to the name's initials once the icon fails to load
            var show by remember(item.itemName) { mutableStateOf(true) }
            if (show) {
                AsyncImage(
                    model = iconUrl,
                    contentDescription = item.displayName.ifEmpty { item.itemName },
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                    onError = { show = false }
                )
            } else {
                Text(
                    text = (item.displayName.ifEmpty { item.itemName }).take(2).uppercase(),
                    style = MaterialTheme.typography.titleSmall,
                    color = RefugeAmber,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
