/*
 * Lays out the X1, Y1 and Z1 fields in one row, each bound to a string state that the caller owns.
 * Each field's change callback stores the new text in the matching state, and reading value here
 * makes the row recompose when any of the three changes.
 */
package com.valtaro.android.ui.screens.prefab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PrefabStartCoordinatesItem(
    private val x1: MutableState<String>,
    private val y1: MutableState<String>,
    private val z1: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Equal weights split the remaining width evenly, and the remembered lambdas keep the
            // same callback instances between recompositions.
            CoordinateField("X1", x1.value, remember { { x1.value = it } }, Modifier.weight(1f))
            CoordinateField("Y1", y1.value, remember { { y1.value = it } }, Modifier.weight(1f))
            CoordinateField("Z1", z1.value, remember { { z1.value = it } }, Modifier.weight(1f))
        }
    }
}
