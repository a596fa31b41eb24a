/*
 * Draws a full-width 44 dp RESET PRESTIGE CLAIM button in blood red with bone text, and its click
 * only sets showResetClaimSheet to true, so the reset runs wherever that state is handled.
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

internal class AdminSectionResetClaimButton(
    private val showResetClaimSheet: MutableState<Boolean>
) {
    /**
     * The LazyItemScope receiver limits calls to lazy list item blocks and is otherwise unused.
     */
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        Button(onClick = { showResetClaimSheet.value = true }, modifier = Modifier.fillMaxWidth().height(44.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugeBlood, contentColor = refugeBone)
        ) { Text("RESET PRESTIGE CLAIM") }
    }

}
