/*
 * Draws the picker's arrow from the shared open flag, showing ExpandLess while the flag is true
 * and ExpandMore while it is false.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PickerIconContent(private val picker: MutableState<Boolean>) {
        @Composable
        fun Content() {
                // Reading picker.value during composition makes the icon recompose whenever the
                // flag changes.
                Icon(
                        imageVector =
                                if (picker.value) Icons.Filled.ExpandLess
                                else Icons.Filled.ExpandMore,
                        contentDescription = "Choose recipient",
                )
        }
}
