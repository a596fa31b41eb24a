/*
 * Draws a button that toggles the shared picker-open flag and shows an arrow reflecting that flag.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class PickerIconButtonContent(private val picker: MutableState<Boolean>) {
        @Composable
        fun Content() {
                IconButton(
                        onClick = { picker.value = !picker.value },
                        content = { PickerIconContent(picker).Content() },
                )
        }
}
