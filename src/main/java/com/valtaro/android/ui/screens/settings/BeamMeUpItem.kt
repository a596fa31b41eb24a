/*
 * Renders a full-width settings card holding one row with two text fields, for the beam-me-up cost
 * and lift height. Each field edits caller-owned string state and removes every non-digit from
 * typed input before storing it.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.components.RefugeCardSimple

/**
 * Callers own both states and read them back. Here the fields only write filtered text: typing
 * "12a3" stores "123", "-5" stores "5", and clearing a field stores an empty string.
 */
@Composable
internal fun LazyItemScope.BeamMeUpItem(beamMeUpCost: MutableState<String>, beamMeUpLift: MutableState<String>) {
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both fields use weight(1f), so each takes half of the row's width left after the
                // 8dp gap.
                ConfigTextField("Cost", beamMeUpCost.value, { v -> beamMeUpCost.value = v.filter { it.isDigit() } }, modifier = Modifier.weight(1f))
                ConfigTextField("Lift Height", beamMeUpLift.value, { v -> beamMeUpLift.value = v.filter { it.isDigit() } }, modifier = Modifier.weight(1f))
            }
        }
    }
}
