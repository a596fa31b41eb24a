/*
 * Adds the inventory lookup controls and results to a lazy list as keyed items, reading everything
 * from SleuthUiState and sending user actions to SleuthViewModel. When a player is selected, a
 * header card shows the player's id, a profile link, a timestamp field and a load button that
 * passes slug to loadInventory. Once state.inventory is non-null, a snapshot-time line is added,
 * followed either by an empty card or by one row per item for each non-empty category, with
 * spacers between categories. The results blocks do not check selectedPlayer, so a loaded snapshot
 * still shows when no player is selected.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugeSteel

/**
 * An extension on LazyListScope, so it can only be called from a LazyColumn's content lambda and
 * adds items rather than drawing directly. Every item key here starts with "inv_", and Compose
 * throws if two items in one list share a key.
 */
fun LazyListScope.SleuthInventorySection(
    state: SleuthUiState,
    viewModel: SleuthViewModel,
    slug: String,
    openProfile: (String) -> Unit,
) {
    // A local copy lets the null check smart-cast selected to non-null inside the item lambda
    // below.
    val selected = state.selectedPlayer

    if (selected != null) {
        item(key = "inv_header") {
            // A blank name falls back to the id, e.g. name "  " with platformId "abc" gives
            // "Inventory Snapshot for abc".
            SectionLabel(
                "Inventory Snapshot for " +
                    selected.name.ifBlank { selected.platformId },
            )
            Spacer(Modifier.height(4.dp))
            RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Show platform ID; name is the label above.
                    Text(
                        text = selected.platformId,
                        color = refugeAsh,
                        fontSize = 11.sp,
                    )
                    // Zero content padding lines the link up with the id text above instead of
                    // insetting it by the button's default padding.
                    TextButton(
                        onClick = { openProfile(selected.platformId) },
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Text(
                            text = "View profile  ↗",
                            color = refugeAmber,
                            fontSize = 10.sp,
                        )
                    }
                    Spacer(Modifier.height(12.dp))

                    // Each keystroke goes to setInventoryAt, and the field shows whatever text is
                    // in state; the view model decides how to parse it, and the placeholder tells
                    // the user that a blank value means the current snapshot.
                    OutlinedTextField(
                        value = state.inventoryAt,
                        onValueChange = viewModel::setInventoryAt,
                        label = { Text("At (unix)") },
                        placeholder = { Text("blank = current") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                        colors = darkTextFieldColors(),
                    )
                    Spacer(Modifier.height(12.dp))

                    // Disabled while inventoryLoading is true, so a second load cannot be started
                    // from this button until the view model clears that flag.
                    Button(
                        onClick = { viewModel.loadInventory(slug) },
                        enabled = !state.inventoryLoading,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = refugeAmber,
                            contentColor = refugeMidnight,
                        ),
                    ) {
                        // While loading, a spinner replaces the icon and label.
                        if (state.inventoryLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                color = refugeMidnight,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Icon(
                                Icons.Filled.Inventory,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("Load Inventory", fontWeight = FontWeight.SemiBold)
                        }
                    }

                    // The error sits inside the header card, so it is only visible while a player
                    // is selected.
                    state.inventoryError?.let { e ->
                        Spacer(Modifier.height(8.dp))
                        Text(e, color = refugeBlood, fontSize = 12.sp)
                    }
                }
            }
        }
    }

    // Inventory snapshot meta.
    state.inventory?.let { inv ->
        item(key = "inv_meta") {
            // inv.at is formatted by formatSleuthTime for display.
            Text(
                text = "Snapshot at ${formatSleuthTime(inv.at)}",
                color = refugeAsh,
                fontSize = 11.sp,
            )
        }
    }

    // Empty state.
    val categories = state.inventory?.inventory?.filter { it.items.isNotEmpty() }.orEmpty()
    // categories keeps only categories with at least one item, so this card shows when a snapshot
    // exists but has no categories or only empty ones; a null inventory, meaning nothing is
    // loaded, shows nothing.
    if (state.inventory != null && categories.isEmpty()) {
        item(key = "inv_empty") {
            RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                Text(
                    "No items in this year's inventory snapshot",
                    color = refugeSteel,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(12.dp),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    // Categories.
    categories.forEachIndexed { ci, cat ->
        items(cat.items, key = { "inv_${it.itemId}_${it.ownership}" }) { item ->
            InventoryItemRow(item)
        }
        // A spacer goes only between categories. For example, with 3 categories there are dividers
        // after index 0 and 1, keyed inv_cat_div_0 and inv_cat_div_1, and none after the last.
        if (ci < categories.lastIndex) {
            item(key = "inv_cat_div_$ci") { Spacer(Modifier.height(4.dp)) }
        }
    }
}
