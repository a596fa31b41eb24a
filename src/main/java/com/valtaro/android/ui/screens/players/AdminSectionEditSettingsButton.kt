/*
 * Draws a full-width 44 dp EDIT SETTINGS button, midnight text on amber, that passes each click
 * straight to the onEditSettings callback given at construction and holds no state of its own.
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

import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeMidnight

internal class AdminSectionEditSettingsButton(
    private val onEditSettings: () -> Unit
) {
    /**
     * As an extension on LazyItemScope, this can only be invoked inside a lazy list item block;
     * the body does not use the receiver.
     */
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        Button(onClick = onEditSettings, modifier = Modifier.fillMaxWidth().height(44.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight)
        ) { Text("EDIT SETTINGS") }
    }

}
