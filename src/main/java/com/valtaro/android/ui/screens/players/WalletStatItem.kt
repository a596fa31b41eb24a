/*
 * Renders a lazy-list wallet card with coin and gold balance tiles and a full-width button that
 * requests the wallet adjustment flow. It reads the profile but never changes it; its only effect
 * is writing true into a state object the caller owns, so the caller observes that state and is
 * left to reset it.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.PlayerProfile

@Composable
internal fun LazyItemScope.WalletStatItem(
    profile: PlayerProfile,
    showWalletAdjust: MutableState<Boolean>,
) {
    StatCard(title = "Wallet") {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Each tile takes weight 1f, so the two share the row width evenly; each currency has
            // a fixed tint.
            WalletBalanceTile(
                label = "Coins",
                value = profile.coins,
                tint = Color(0xFFFFB74D),
                modifier = Modifier.weight(1f),
            )
            WalletBalanceTile(
                label = "Gold",
                value = profile.gold,
                tint = Color(0xFFFFD54F),
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.height(8.dp))
        // Only ever sets the flag to true, so tapping again while it is already true has no
        // further effect.
        OutlinedButton(
            onClick = { showWalletAdjust.value = true },
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
        ) { Text("Adjust wallet") }
    }
}
