/*
 * Builds the player portal row of shop buttons: an always-present "OPEN SHOP" button and an
 * optional "BAZAAR" button, each forwarding clicks to its callback. The MyShopResponse only
 * decides whether the bazaar button appears. It can be null, and a null response still shows the
 * bazaar.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.MyShopResponse
import com.valtaro.android.ui.theme.RefugeAmber

internal class ProfileShopButtonsItem(
    private val onShop: () -> Unit,
    private val response: MyShopResponse?,
    private val onBazaar: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1f makes the buttons share the row equally, and the shop button takes the
            // whole width when the bazaar is hidden.
            OutlinedButton(
                onClick = onShop,
                border = BorderStroke(1.dp, RefugeAmber),
                modifier = Modifier.weight(1f),
            ) {
                Text("OPEN SHOP")
            }
            // Bazaar is shown unless the shop response explicitly disables it
            if (response?.bazaarEnabled != false) {
                OutlinedButton(
                    onClick = onBazaar,
                    border = BorderStroke(1.dp, RefugeAmber),
                    modifier = Modifier.weight(1f),
                ) {
                    Text("BAZAAR")
                }
            }
        }
    }
}
