/*
 * Draws a full-width 44 dp RESET PREFAB TREE button in blood red with bone text; unlike the
 * boolean-flag buttons, its click writes a string key into a shared nullable state.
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

internal class AdminSectionResetConfirmButton(
    private val showResetConfirm: MutableState<String?>
) {
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        // Whatever reads showResetConfirm must match this exact literal, and only other code can
        // set the state back to null.
        Button(onClick = { showResetConfirm.value = "prefab-reset" }, modifier = Modifier.fillMaxWidth().height(44.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugeBlood, contentColor = refugeBone)
        ) { Text("RESET PREFAB TREE") }
    }

}
