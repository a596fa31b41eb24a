/*
 * Emits a spacer and a full-width outlined unpair button. The button has blood-coloured text and a
 * faint border in the same colour. Tapping it calls onUnpair and nothing else, so any confirmation
 * is up to the caller.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.RefugeBlood

@Composable
internal fun UnpairSection(onUnpair: () -> Unit) {
    // The spacer and the button are emitted directly into the caller's layout rather than wrapped
    // in a container, so the gap only separates them if the caller stacks its children vertically.
    Spacer(Modifier.height(8.dp))
    OutlinedButton(
        onClick = onUnpair,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = RefugeBlood),
        border = BorderStroke(1.dp, RefugeBlood.copy(alpha = 0.4f)),
    ) {
        // The localisation is read inside the button's content lambda, where the label text is
        // needed.
        val loc = LocalLocalisation.current
        Text(loc["btn_unpair_agent"], fontWeight = FontWeight.Bold, fontSize = 11.sp, letterSpacing = 1.sp)
    }
}
