/*
 * Shows X and Z coordinate fields side by side in a lazy list item, writing filtered text into the
 * caller's MutableState strings.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.refugeBone

@Composable
internal fun LazyItemScope.SpawnHordeXZItem(
    x: MutableState<String>,
    z: MutableState<String>,
) {
    // Both fields take weight 1f in this Row and sit 8 dp apart, so each gets half the width left
    // after the gap.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Coordinates may be negative, so the minus sign is kept along with digits.
        OutlinedTextField(
            value = x.value,
            onValueChange = { x.value = it.filter { c -> c.isDigit() || c == '-' } },
            modifier = Modifier.weight(1f),
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = refugeBone),
            label = { Text("X *") },
            singleLine = true,
            colors = fieldColors(),
        )
        // The filter looks at characters, not their positions, so "-12" and "1-2" are both stored
        // as typed. Clearing the field stores an empty string.
        OutlinedTextField(
            value = z.value,
            onValueChange = { z.value = it.filter { c -> c.isDigit() || c == '-' } },
            modifier = Modifier.weight(1f),
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = refugeBone),
            label = { Text("Z *") },
            singleLine = true,
            colors = fieldColors(),
        )
    }
}
