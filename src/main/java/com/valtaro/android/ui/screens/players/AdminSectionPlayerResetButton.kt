/*
 * Draws a full-width 44 dp RESET PLAYER button in blood red with bone text, like the other reset
 * and wipe buttons, and its click only sets showPlayerResetSheet to true rather than resetting
 * anything itself.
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

import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone

internal class AdminSectionPlayerResetButton(
    private val showPlayerResetSheet: MutableState<Boolean>
) {
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        // Writing to the MutableState inside the lambda lets Compose recompose whatever reads the
        // flag.
        Button(onClick = { showPlayerResetSheet.value = true }, modifier = Modifier.fillMaxWidth().height(44.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugeBlood, contentColor = refugeBone)
        ) { Text("RESET PLAYER") }
    }

}
