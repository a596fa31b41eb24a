/*
 * A toolbar icon that opens a dropdown with four overlay switches and an uncover command. The menu
 * keeps no layer state of its own. Checked values arrive as parameters and each row calls its
 * toggle callback, so the parent must flip the flag and recompose for the checkmark to change.
 * Only the menu's open flag is local.
 */
package com.valtaro.android.ui.screens.map

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** Layer menu of the map's top bar: one checked row per overlay, then "Uncover whole map". */
@Composable
fun LayerToggleMenu(
    showEntities: Boolean,
    showClaims: Boolean,
    showVehicles: Boolean,
    showWaypoints: Boolean,
    onToggleEntities: () -> Unit,
    onToggleClaims: () -> Unit,
    onToggleVehicles: () -> Unit,
    onToggleWaypoints: () -> Unit,
    onUncover: () -> Unit,
) {
    // Only whether the menu is open lives here.
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(imageVector = Icons.Filled.Layers, contentDescription = "Layers")
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The list order fixes the row order. Each checkbox gets a null onCheckedChange, so it
            // only displays, and the row's onClick does the toggling.
            listOf(
                Triple("Entities", showEntities, onToggleEntities),
                Triple("Claims", showClaims, onToggleClaims),
                Triple("Vehicles", showVehicles, onToggleVehicles),
                Triple("Waypoints", showWaypoints, onToggleWaypoints),
            ).forEach { (label, checked, onToggle) ->
                DropdownMenuItem(
                    text = { Text(label) },
                    leadingIcon = { Checkbox(checked = checked, onCheckedChange = null) },
                    onClick = onToggle,
                )
            }
            // Toggle rows leave the menu open so several layers can be switched in a row. Only
            // this item closes the menu, before calling onUncover.
            DropdownMenuItem(text = { Text("Uncover whole map") }, onClick = { expanded = false; onUncover() })
        }
    }
}
