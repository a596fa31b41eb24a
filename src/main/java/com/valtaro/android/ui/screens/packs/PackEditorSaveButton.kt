/*
 * Validates a pack editor form on click and, if it passes, builds a PackRequest from the field
 * values and hands it to onSave. The caller owns every MutableState holder. The button reads them
 * only at click time and writes just validation, which is set to the first problem found, or to
 * null when there is none. Numeric text is parsed leniently, so unparseable input becomes 0.
 */
package com.valtaro.android.ui.screens.packs

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.PackItem
import com.valtaro.android.data.model.PackRequest
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeMidnight
import java.time.Instant
import kotlin.math.roundToInt
import kotlinx.serialization.encodeToString

@Composable
internal fun PackEditorSaveButton(
    name: MutableState<String>,
    packItems: MutableState<List<PackItem>>,
    expires: MutableState<String>,
    description: MutableState<String>,
    price: MutableState<String>,
    gold: MutableState<String>,
    cooldown: MutableState<String>,
    maxPerPlayer: MutableState<String>,
    enabled: MutableState<Boolean>,
    sortOrder: MutableState<String>,
    tier: MutableState<String>,
    icon: MutableState<String>,
    color: MutableState<String>,
    announce: MutableState<Boolean>,
    newDays: MutableState<String>,
    autoFirstJoin: MutableState<Boolean>,
    broadcast: MutableState<String>,
    broadcastMinutes: MutableState<String>,
    showInShop: MutableState<Boolean>,
    shopOnly: MutableState<Boolean>,
    validation: MutableState<String?>,
    onSave: (PackRequest) -> Unit,
) {
    Button(
        onClick = {
            val problem = when {
                // Checks run in order and report only the first failure. With a blank name and no
                // items, only the name message shows.
                name.value.isBlank() -> "Enter a pack name."
                packItems.value.isEmpty() -> "Add at least one item."
                // A zero or negative quantity on any item blocks saving.
                packItems.value.any { it.quantity < 1 } -> "Every item quantity must be at least one."
                // A blank expiry is allowed and skips the timestamp parse entirely.
                expires.value.isBlank() -> null
                // Instant.parse needs a full instant with time and zone, so a date alone throws.
                // runCatching turns that into this message instead of a crash.
                runCatching { Instant.parse(expires.value.trim()) }.isFailure ->
                    "Expiry must be an ISO UTC timestamp, for example 2026-12-31T23:59:59Z."
                else -> null
            }
            validation.value = problem
            if (problem == null) {
                // Cooldown is typed in hours and stored in seconds. "1.5" gives 1.5 × 3600 = 5400,
                // "-2" clamps to 0, and "abc" gives 0. Price, gold, banner days, broadcast
                // interval and max per player also clamp negatives to 0. Sort order is not
                // clamped, so it may be negative. For color, a leading "#" is stripped before the
                // blank check, so "#ff0000" sends "ff0000" and a lone "#" sends null.
                val request = PackRequest(
                    name = name.value.trim(),
                    description = description.value.trim().ifBlank { null },
                    price = price.value.toIntOrNull()?.coerceAtLeast(0) ?: 0,
                    costGold = gold.value.toIntOrNull()?.coerceAtLeast(0) ?: 0,
                    cooldownSeconds = ((cooldown.value.toDoubleOrNull()?.coerceAtLeast(0.0) ?: 0.0) * 3600).roundToInt(),
                    enabled = enabled.value,
                    itemsJson = packJson.encodeToString(packItems.value),
                    sortOrder = sortOrder.value.toIntOrNull() ?: 0,
                    requiredDonorTier = tier.value.trim().ifBlank { null },
                    // Shop-only packs are always listed in the shop.
                    showInShop = showInShop.value || shopOnly.value,
                    shopOnly = shopOnly.value,
                    announceRedemption = announce.value,
                    newBannerDays = newDays.value.toIntOrNull()?.coerceAtLeast(0) ?: 0,
                    autoRedeemOnFirstJoin = autoFirstJoin.value,
                    customBroadcast = broadcast.value.trim().ifBlank { null },
                    broadcastIntervalMinutes = broadcastMinutes.value.toIntOrNull()?.coerceAtLeast(0) ?: 0,
                    maxPerPlayer = maxPerPlayer.value.toIntOrNull()?.coerceAtLeast(0) ?: 0,
                    icon = icon.value.trim().ifBlank { null },
                    color = color.value.trim().removePrefix("#").ifBlank { null },
                    expiresAtUtc = expires.value.trim().ifBlank { null },
                )
                // Reached only after validation has been cleared to null.
                onSave(request)
            }
        },
        colors = ButtonDefaults.buttonColors(
            containerColor = refugeAmber,
            contentColor = refugeMidnight,
        ),
    ) { PackEditorDialogButtonLabel() }
}
