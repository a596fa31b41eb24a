/*
 * Renders a lazy-list card of a player's settings, turning null or blank profile fields into
 * readable fallbacks. Actions are delegated: the caller supplies the donor and records callbacks,
 * decides through canSetDonor whether donor setting is allowed, and passes any donor tier error to
 * show under the rows.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.PlayerProfile

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list item block; it keeps no
 * state of its own.
 */
@Composable
internal fun LazyItemScope.PlayerSettingsItem(
    profile: PlayerProfile,
    donorTiersError: String?,
    onSetDonor: () -> Unit,
    canSetDonor: Boolean,
    onOpenRecords: () -> Unit,
) {
    StatCard(title = "Player settings") {
        val donor = profile.donor
        // Null and whitespace-only donor values both show as "None".
        StatRow("Donor tier", if (donor.isNullOrBlank()) "None" else donor)
        val econRole = profile.econRole
        StatRow("Economy role", if (econRole.isNullOrBlank()) "None" else econRole)
        val chatColor = profile.chatColor
        // A blank color shows "Default"; otherwise a hash is prefixed, so "ff8800" renders as
        // "#ff8800".
        StatRow("Chat color", chatColor.takeIf { it.isNotBlank() }?.let { "#$it" } ?: "Default")
        StatRow("Multiplier", "${formatMultiplier(profile.multiplier)}×")
        StatRow("Donor claim", if (profile.donorUsed) "Used" else "Available")
        StatRow("Starter claim", if (profile.starterUsed) "Used" else "Available")

        // The message block appears only when the error is non-null; an empty string still adds
        // the spacer and an empty text line.
        donorTiersError?.let { message ->
            Spacer(Modifier.height(6.dp))
            Text(
                text = message,
                color = MaterialTheme.colorScheme.error,
                fontSize = 10.sp,
            )
        }

        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Equal weights split the row in half. When canSetDonor is false the button stays
            // visible but ignores taps, and long labels are cut with an ellipsis.
            Button(
                onClick = onSetDonor,
                enabled = canSetDonor,
                contentPadding = PaddingValues(horizontal = 8.dp),
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp),
            ) { Text("Set donor", maxLines = 1, overflow = TextOverflow.Ellipsis) }
            OutlinedButton(
                onClick = onOpenRecords,
                contentPadding = PaddingValues(horizontal = 8.dp),
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp),
            ) { Text("View records", maxLines = 1, overflow = TextOverflow.Ellipsis) }
        }
    }
}
