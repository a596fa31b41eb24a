/*
 * Draws a full-width 44 dp REVOKE ITEMS button, amber text on the panel colour, whose click only
 * sets the shared showInvRemoveSheet state to true.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

internal class AdminSectionInvRemoveButton(
    private val showInvRemoveSheet: MutableState<Boolean>
) {
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        // The flag is only ever raised here, so other code must set it back to false; otherwise a
        // second tap writes the same value and changes nothing.
        Button(onClick = { showInvRemoveSheet.value = true }, modifier = Modifier.fillMaxWidth().height(44.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugePanel, contentColor = refugeAmber)
        ) { Text("REVOKE ITEMS") }
    }

}
