/*
 * Lays out one row of stat cards for the player portal: the coin balance, the gold balance when a
 * secondary currency is on, and the number of queued purchases. Every card has weight 1f, so two
 * or three cards split the width evenly. The shop response may be null, and the coin card then
 * shows a dash labelled "Coins".
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.MyShopResponse

internal class ProfileStatsRowItem(
    private val response: MyShopResponse?,
    private val state: PlayerPortalUiState,
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            StatCard(
                response?.balance?.toString() ?: "—",
                response?.coinName ?: "Coins",
                Modifier.weight(1f),
            )
            // The == true check only passes for a non-null response, which lets the next lines use
            // response without a null check.
            if (response?.secondaryCurrencyEnabled == true) {
                StatCard(
                    response.goldBalance.toString(),
                    response.goldName,
                    Modifier.weight(1f),
                )
            }
            StatCard(
                state.purchases.count { it.status == "queued" }.toString(),
                "Pending",
                Modifier.weight(1f),
            )
        }
    }
}
