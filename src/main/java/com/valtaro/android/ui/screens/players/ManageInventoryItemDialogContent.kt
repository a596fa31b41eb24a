/*
 * Renders the body of a dialog for managing one inventory slot. The top section shows the slot's
 * icon, label, section, slot number and stack count. Below it are a quantity stepper with a text
 * field, a single-digit quality field, an offline notice and the Cancel, Give and Remove buttons.
 * The caller owns the quantity and quality text states, and this code only writes raw text into
 * them. The caller passes back amount, amountValid, qualityValid and parsedQuality, which drive
 * the enabled, error and hint states, so they refresh only when the caller recomposes with new
 * values.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.refugeAmber

/**
 * The callbacks receive plain numbers. onRemove gets a count, and onGive gets a count and a
 * quality, with quality falling back to 0 when none was parsed.
 */
@Composable
internal fun ManageInventoryItemDialogContent(
    selection: InventorySelection,
    iconUrl: String?,
    onDismiss: () -> Unit,
    quantity: MutableState<String>,
    amount: Int,
    maxQuantity: Int,
    amountValid: Boolean,
    supportsPartialRemoval: Boolean,
    quality: MutableState<String>,
    qualityValid: Boolean,
    parsedQuality: Int?,
    isOnline: Boolean,
    onRemove: (Int) -> Unit,
    onGive: (Int, Int) -> Unit,
) {
    Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Surface(
                modifier = Modifier.size(64.dp), shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surfaceVariant
            ) {
                SlotIcon(selection, iconUrl)
            }
            Column(Modifier.weight(1f)) {
                Text(
                    inventoryLabel(selection.slot),
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleMedium
                )
                // The section name has only its first character title-cased. The slot index is
                // zero-based and shown plus one, so index 0 reads as "slot 1".
                Text(
                    "${selection.section.replaceFirstChar { it.titlecase() }} · slot ${selection.slot.index + 1}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    "${selection.slot.count} in this stack",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            IconButton(onClick = onDismiss) { InventoryCloseIcon() }
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                "Quantity",
                style = MaterialTheme.typography.labelLarge
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Decrement lifts amount to at least 1, subtracts 1, then floors the result at 1
                // again. For example, amount 5 becomes "4", and amount 0 becomes "1" rather than
                // "0" or a negative value. The button is disabled once amount is 1 or lower.
                FilledTonalIconButton(
                    onClick = {
                        quantity.value = (amount.coerceAtLeast(1) - 1).coerceAtLeast(1).toString()
                    },
                    enabled = amount > 1
                ) { DecrementIcon() }
                // Only digits are kept, up to five characters, so a pasted "1a2b" becomes "12". An
                // empty field is allowed here, and the caller's amountValid decides whether the
                // field shows an error.
                OutlinedTextField(
                    value = quantity.value,
                    onValueChange = { value -> quantity.value = value.filter { it.isDigit() }.take(5) },
                    modifier = Modifier.weight(1f),
                    textStyle = MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center),
                    isError = !amountValid,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                // Increment treats a negative amount as 0, adds 1 and caps the result at
                // maxQuantity. For example, amount 3 with max 10 becomes "4", and amount 10 stays
                // at "10". The button is disabled once amount reaches maxQuantity.
                FilledTonalIconButton(
                    onClick = {
                        quantity.value = (amount.coerceAtLeast(0) + 1).coerceAtMost(maxQuantity).toString()
                    },
                    enabled = amount < maxQuantity
                ) { IncrementIcon() }
            }
            // When partial removal is unsupported, the hint says Remove takes the full stack
            // whatever the quantity, and the quantity only matters for Give. Online and offline
            // states get different wording. The hint turns to the error colour whenever
            // amountValid is false, in both modes.
            Text(
                text = if (!supportsPartialRemoval) {
                    if (isOnline) "Equipment removal always removes the selected slot's full stack ($maxQuantity). Quantity controls Give another."
                    else "Offline removal queues the selected slot's full stack ($maxQuantity). Quantity controls Give another."
                } else {
                    if (amountValid) "Choose 1–$maxQuantity. Partial removal is by item type, so the game may use another matching stack."
                    else "Enter a quantity from 1 to $maxQuantity."
                },
                color = if (amountValid) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // The quality field accepts at most one digit, so any input reduces to 0–9 or empty.
        // Validity and the parsed number come back from the caller as qualityValid and
        // parsedQuality.
        OutlinedTextField(
            value = quality.value,
            onValueChange = { value -> quality.value = value.filter { it.isDigit() }.take(1) },
            modifier = Modifier.fillMaxWidth(),
            label = { QualityLabel() },
            supportingText = { QualitySupportingText() },
            isError = !qualityValid,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true
        )

        // The amber-tinted offline notice appears only when isOnline is false.
        if (!isOnline) {
            Surface(shape = RoundedCornerShape(12.dp), color = refugeAmber.copy(alpha = 0.12f)) {
                OfflineBadgeText()
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
        ) {
            TextButton(onClick = onDismiss) { CancelLabel() }
            // Give is gated on amount > 0 and qualityValid only, not on amountValid, so
            // maxQuantity does not cap it. A null parsedQuality is sent as 0.
            FilledTonalButton(
                onClick = { onGive(amount, parsedQuality ?: 0) },
                enabled = amount > 0 && qualityValid
            ) { GiveLabel() }
            // Remove is gated on amountValid even when the full stack will be sent. For example,
            // with partial removal unsupported, maxQuantity 12 and amount 3, it calls
            // onRemove(12). The label changes with both isOnline and supportsPartialRemoval.
            Button(
                // Without partial removal support the whole stack is removed
                onClick = { onRemove(if (supportsPartialRemoval) amount else maxQuantity) },
                enabled = amountValid,
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
            ) { RemoveLabel(isOnline, supportsPartialRemoval) }
        }
    }
}

/**
 * Maps quality digits to bonus bands for display only; no calculation here uses these bands.
 */
@Composable
private fun QualitySupportingText() = Text("0–1: +0 quality, 2–4: +1, 5: +2")
