/*
 * Draws one inventory slot as a horizontal row. The row holds an icon loaded from the server, the
 * item name filling the spare width, a count when it is above one, and a quality badge when
 * quality is positive. The slug and slot come in through the constructor, and invoke composes
 * everything inside a single Row.
 */
package com.valtaro.android.ui.screens.sleuth

import android.net.Uri

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.valtaro.android.data.model.InventorySlot
import com.valtaro.android.network.ApiClient
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBone

internal class SleuthInventoryRow(
    private val slug: String,
    private val slot: InventorySlot,
) {

    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The URL joins ApiClient.baseUrl, the slug and the URI-encoded item name, so spaces
            // or slashes stay inside one path segment; for example, "Iron Ore" becomes
            // Iron%20Ore.png.
            AsyncImage(
                model = "${ApiClient.baseUrl}s/$slug/items/icon/${Uri.encode(slot.itemName)}.png",
                contentDescription = null,
                modifier = Modifier.size(46.dp),
            )
            Spacer(Modifier.width(8.dp))
            // Weight 1f gives the name whatever width the icon, spacer and trailing items leave,
            // so a long name is cut to one line with an ellipsis.
            Text(
                slot.itemName,
                color = refugeBone,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f),
            )
            // A count of 0 or 1 shows nothing.
            if (slot.count > 1) {
                Text("x${slot.count}", color = refugeAmber, fontSize = 12.sp)
            }
            // A null quality counts as 0, so only a positive quality gets a badge.
            if ((slot.quality ?: 0) > 0) {
                Spacer(Modifier.width(8.dp))
                Surface(
                    shape = RoundedCornerShape(4.dp),
                    color = refugeAmber.copy(alpha = 0.15f),
                ) {
                    SleuthQualityBadge(slot)()
                }
            }
        }
    }

}
