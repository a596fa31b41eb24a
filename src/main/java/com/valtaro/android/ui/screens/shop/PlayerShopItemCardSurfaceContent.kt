package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.ui.theme.refugeAmber

/**
 * Item icon with a text fallback. A blank displayName falls back to itemName, so itemName "iron
 * ore" gives the fallback "IR".
 */
internal class PlayerShopItemCardSurfaceContent(
    private val item: ShopItem,
    private val itemIconUrl: String,
) {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // Keyed on item.id so a card reused for another item tries its icon again. It starts
            // true so the image is tried first.
            val imageLoaded = remember(item.id) { mutableStateOf(true) }
            if (imageLoaded.value) {
                // One load error sets the flag to false, and the text replaces the image until
                // item.id changes.
                AsyncImage(
                    model = itemIconUrl,
                    contentDescription = item.displayName.ifBlank { item.itemName },
                    modifier = Modifier.fillMaxSize().padding(6.dp),
                    contentScale = ContentScale.Fit,
                    onError = { imageLoaded.value = false },
                )
            } else {
                // Icon failed to load: show the first two letters of the name instead.
                Text(
                    text = item.displayName.ifBlank { item.itemName }.take(2).uppercase(),
                    color = refugeAmber,
                    fontWeight = FontWeight.Black,
                )
            }
        }
    }
}
