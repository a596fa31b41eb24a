/*
 * Draws a full-width 44 dp button labelled APPLY BUFFS, amber text on the panel colour, whose
 * click only sets the shared showBuffSheet state to true; whoever holds that state decides when
 * the sheet shows and hides.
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

internal class AdminSectionBuffButton(
    private val showBuffSheet: MutableState<Boolean>
) {
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        // The click never sets the flag back to false, so closing the sheet is left to the caller.
        Button(onClick = { showBuffSheet.value = true }, modifier = Modifier.fillMaxWidth().height(44.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugePanel, contentColor = refugeAmber)
        ) { Text("APPLY BUFFS") }
    }

}
