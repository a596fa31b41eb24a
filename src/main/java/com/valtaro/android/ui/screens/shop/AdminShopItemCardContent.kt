/*
 * Draws the inside of one admin shop item card in a column: a status chip, the id or a selection
 * checkbox, the server icon, the name, an optional category, price and quantity, and edit or
 * delete buttons. It holds no state. Selection and the edit, delete and select actions are passed
 * back through the callbacks. The selectMode flag changes two parts of the card: it swaps the id
 * for a checkbox and hides the action bar.
 */
package com.valtaro.android.ui.screens.shop

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.network.ApiClient
import com.valtaro.android.ui.theme.coinsColor
import com.valtaro.android.ui.theme.goldColor
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog

/**
 * Declared on ColumnScope, so it can only be called inside a Column. isSelected is read only when
 * selectMode is true.
 */
@Composable
internal fun ColumnScope.AdminShopItemCardContent(
    serverSlug: String,
    item: ShopItem,
    iconVersion: Long,
    selectMode: Boolean,
    isSelected: Boolean,
    onToggleSelect: () -> Unit,
    onTap: () -> Unit,
    onLongPress: () -> Unit,
)

{
    Column(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top row: status chip + id/checkbox.
        Row(horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = if (item.enabled) onlineGreen.copy(alpha = 0.15f)
                else refugeBlood.copy(alpha = 0.15f)
            ) {
                Text(
                    if (item.enabled) "enabled" else "disabled",
                    color = if (item.enabled) onlineGreen else refugeBlood,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                )
            }
            if (selectMode) {
                // The checkbox ignores the new checked value and only calls onToggleSelect. The
                // caller owns isSelected and must flip it, or the box stays as it was.
                Checkbox(checked = isSelected, onCheckedChange = { onToggleSelect() })
            } else {
                Text(
                    "#${item.id}",
                    color = refugeAsh,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // Middle: item icon
        val iconUrl =
            "${ApiClient.baseUrl}s/$serverSlug/items/icon/${Uri.encode(item.itemName)}.png?v=$iconVersion"
        Surface(
            shape = RoundedCornerShape(10.dp),
            color = refugeFog.copy(alpha = 0.16f),
            modifier = Modifier
                .size(72.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            AsyncImage(
                model = iconUrl,
                contentDescription = item.displayName.ifEmpty { item.itemName },
                filterQuality = FilterQuality.High,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(7.dp)
            )
        }

        Spacer(Modifier.height(6.dp))

        // Display name (full, wraps to 2 lines).
        Text(
            item.displayName.ifEmpty { item.itemName },
            color = refugeBone,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(4.dp))

        // Category chip
        if (item.category.isNotBlank()) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = refugeFog
            ) {
                Text(
                    item.category,
                    color = refugeAsh,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp)
                )
            }
            Spacer(Modifier.height(6.dp))
        }

        // Price and quantity row
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The compare ignores case, so "GOLD" or "Gold" gets the gold tint. Any other value,
            // including an empty string, gets coinsColor for both the star and the price.
            val isGold = item.shopType.equals("gold", true)
            Icon(
                Icons.Default.Star,
                contentDescription = null,
                tint = if (isGold) goldColor else coinsColor,
                modifier = Modifier.size(14.dp)
            )
            Spacer(Modifier.width(2.dp))
            Text(
                item.price.toString(),
                color = if (isGold) goldColor else coinsColor,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold
            )
            // The weighted spacer takes all leftover width in the row, which pushes the quantity
            // to the far end.
            Spacer(Modifier.weight(1f))
            Text("x${item.quantity}", color = refugeAsh, style = MaterialTheme.typography.labelMedium)
        }

        // Bottom action bar, hidden in select mode.
        if (!selectMode) {
            Row(horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // onTap is this button's plain click handler, so the edit action runs on a normal
                // tap.
                TextButton(
                    onTap,
                    modifier = Modifier.height(30.dp),
                    contentPadding = PaddingValues(horizontal = 7.dp, vertical = 0.dp)
                ) {
                    Text(
                        "Tap = edit",
                        color = refugeFog,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
                // Despite the "hold" label, onLongPress is passed as this button's ordinary click
                // handler, so one tap here starts the delete action.
                TextButton(
                    onLongPress,
                    modifier = Modifier.height(30.dp),
                    contentPadding = PaddingValues(horizontal = 7.dp, vertical = 0.dp)
                ) {
                    Text(
                        "hold = delete",
                        color = refugeBone,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
        }
    }
}
