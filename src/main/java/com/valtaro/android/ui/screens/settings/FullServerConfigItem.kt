/*
 * Shows a card of four labeled switches, each tied both ways to a boolean state holder passed in
 * by the caller. The class keeps only those four references. Invoking it inside a lazy list item
 * reads each holder's value to set its switch and writes the new value back when that switch is
 * toggled.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.components.RefugeCardSimple

/**
 * These are shared references, so a toggle here is seen by every other reader of the same
 * MutableState.
 */
internal class FullServerConfigItem(
    private val vehicleReaperEnabled: MutableState<Boolean>,
    private val ghostReaperEnabled: MutableState<Boolean>,
    private val vehiclesRemoveOnRestart: MutableState<Boolean>,
    private val dronesRemoveOnRestart: MutableState<Boolean>
) {
    /**
     * The invoke operator lets an instance be called like a composable function, with the item's
     * scope passed in.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // run makes the given LazyItemScope the receiver for the card's content.
        itemScope.run {
            RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Reading .value during composition subscribes this switch to the holder, so a
                    // change made elsewhere redraws it.
                    ConfigSwitch(
                        label = "Vehicle Reaper",
                        checked = vehicleReaperEnabled.value,
                        onCheckedChange = { vehicleReaperEnabled.value = it }
                    )

                    ConfigSwitch(
                        label = "Ghost Reaper",
                        checked = ghostReaperEnabled.value,
                        onCheckedChange = { ghostReaperEnabled.value = it }
                    )

                    ConfigSwitch(
                        label = "Remove Vehicles on Restart",
                        checked = vehiclesRemoveOnRestart.value,
                        onCheckedChange = { vehiclesRemoveOnRestart.value = it }
                    )

                    // Each lambda writes only its own holder, so toggling one switch never changes
                    // the other three.
                    ConfigSwitch(
                        label = "Remove Drones on Restart",
                        checked = dronesRemoveOnRestart.value,
                        onCheckedChange = { dronesRemoveOnRestart.value = it }
                    )
                }
            }
        }
    }
}
