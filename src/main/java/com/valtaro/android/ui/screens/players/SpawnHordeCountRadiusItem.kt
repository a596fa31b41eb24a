/*
 * Shows a horde count field and a random radius field side by side in a lazy list item. Each
 * keystroke writes filtered text straight into the caller's MutableState strings, and the caller's
 * later changes to those values show up in the fields.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.refugeBone

@Composable
internal fun LazyItemScope.SpawnHordeCountRadiusItem(
    count: MutableState<String>,
    radius: MutableState<String>,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Every change drops non-digits, so pasting "1a2" stores "12". Clearing the field stores
        // an empty string, and the 1-100 range in the label is not checked here.
        OutlinedTextField(
            value = count.value,
            onValueChange = { count.value = it.filter(Char::isDigit) },
            modifier = Modifier.weight(1f),
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = refugeBone),
            label = { Text("Number of Hordes [1-100]") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            colors = fieldColors(),
        )
        // This field uses the same digit filter as the count field but has no number keyboard
        // option. Letters can be typed and are removed on change, and the minus sign is dropped
        // too, so the stored radius is never negative.
        OutlinedTextField(
            value = radius.value,
            onValueChange = { radius.value = it.filter(Char::isDigit) },
            modifier = Modifier.weight(1f),
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = refugeBone),
            label = { Text("Random Radius") },
            singleLine = true,
            colors = fieldColors(),
        )
    }
}
