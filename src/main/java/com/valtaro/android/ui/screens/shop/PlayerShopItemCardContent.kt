/*
 * Renders the body of one shop item card as a padded column: an icon tile, the item name, an
 * optional description and a price row with quantity. It keeps only the server slug, item and icon
 * version given at construction and reads everything else from the item while composing.
 */
package com.valtaro.android.ui.screens.shop

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.network.ApiClient
import com.valtaro.android.ui.theme.CoinsColor
import com.valtaro.android.ui.theme.GoldColor
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog

internal class PlayerShopItemCardContent(
    private val serverSlug: String,
    private val item: ShopItem,
    private val iconVersion: Long,
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Absolute icon URLs are used as-is, site-relative ones get the host, otherwise the server's icon endpoint
        val itemIconUrl = run {
            // Uri.encode percent-escapes the name, e.g. "Iron Sword" becomes "Iron%20Sword" in the
            // fallback URL.
            val encodedName = Uri.encode(item.itemName)
            val directIcon = item.icon
            when {
                // A "http" prefix also matches "https" links.
                directIcon?.startsWith("http") == true -> directIcon
                // E.g. icon "/img/a.png" becomes ApiClient.origin followed by "/img/a.png"; a null
                // icon skips both branches.
                directIcon?.startsWith("/") == true -> "${ApiClient.origin}$directIcon"
                else -> "${ApiClient.baseUrl}s/$serverSlug/items/icon/$encodedName.png?v=$iconVersion"
            }
        }

        // Width-to-height ratio of 1.35, so a 135dp wide tile is 100dp tall.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.35f),
            shape = RoundedCornerShape(10.dp),
            color = RefugeFog.copy(alpha = 0.16f),
        ) {
            // Builds the icon box and invokes it at once inside the tile.
            ShopItemIconBox(item, itemIconUrl)()
        }

        Spacer(Modifier.height(7.dp))
        // A displayName that is empty or only whitespace falls back to itemName.
        Text(
            item.displayName.ifBlank { item.itemName },
            color = RefugeBone,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
        // A blank description adds no line at all instead of an empty one.
        if (item.description.isNotBlank()) {
            Text(item.description, color = RefugeAsh, maxLines = 2, overflow = TextOverflow.Ellipsis, fontSize = 10.sp)
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // Any case of "gold" picks GoldColor for both star and price; every other shop type,
            // including unknown ones, uses CoinsColor.
            val isGold = item.shopType.equals("gold", ignoreCase = true)
            Icon(Icons.Default.Star, null, tint = if (isGold) GoldColor else CoinsColor, modifier = Modifier.size(15.dp))
            Spacer(Modifier.width(3.dp))
            Text(
                item.price.toString(),
                color = if (isGold) GoldColor else CoinsColor,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.labelLarge,
            )
            // Weighted spacer takes the leftover width, pushing the quantity to the row's right
            // edge.
            Spacer(Modifier.weight(1f))
            Text("x${item.quantity}", color = RefugeAsh, style = MaterialTheme.typography.labelMedium)
        }
        }
    }
}
