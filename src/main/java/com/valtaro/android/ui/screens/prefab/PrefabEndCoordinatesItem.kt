/*
 * Lays out three equally wide coordinate fields labelled X2, Y2 and Z2, each showing one
 * caller-owned string state. Each field's change callback writes the new text back into that
 * state, so the owner holds the edit and the row recomposes with it.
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

class PrefabEndCoordinatesItem(
    private val x2: MutableState<String>,
    private val y2: MutableState<String>,
    private val z2: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // remember keeps one setter lambda per field across recompositions, and weight(1f)
            // gives each field a third of the row's width after the 6dp gaps.
            CoordinateField("X2", x2.value, remember { { x2.value = it } }, Modifier.weight(1f))
            CoordinateField("Y2", y2.value, remember { { y2.value = it } }, Modifier.weight(1f))
            CoordinateField("Z2", z2.value, remember { { z2.value = it } }, Modifier.weight(1f))
        }
    }
}
