/*
 * Draws a full-width 44 dp SYNC FROM DONOR button, midnight text on amber, that forwards each
 * click directly to the onSyncDonor callback, with no confirmation step or state of its own.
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

internal class AdminSectionSyncDonorButton(
    private val onSyncDonor: () -> Unit
) {
    /**
     * This can only be called within a LazyItemScope, and the body ignores that receiver.
     */
    @androidx.compose.runtime.Composable
    operator fun LazyItemScope.invoke() {
        Button(onClick = onSyncDonor, modifier = Modifier.fillMaxWidth().height(44.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight)
        ) { Text("SYNC FROM DONOR") }
    }

}
