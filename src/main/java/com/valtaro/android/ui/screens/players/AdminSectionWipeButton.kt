/*
 * Draws a full-width 44 dp FULL CHARACTER WIPE button in blood red with bone text.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone

internal class AdminSectionWipeButton(
    private val onWipe: () -> Unit
) {
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        // Unlike the sheet buttons, a click runs onWipe directly instead of raising a flag, so any
        // confirmation before the wipe has to live inside that callback.
        Button(onClick = onWipe, modifier = Modifier.fillMaxWidth().height(44.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugeBlood, contentColor = refugeBone)
        ) { Text("FULL CHARACTER WIPE") }
    }

}
