/*
 * Draws one full-width amber "OPEN GAME" button for the player portal list. It holds no state and
 * does nothing itself beyond handing each click to the onOpenGame callback passed in by the
 * caller.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeMidnight

internal class ProfileOpenGameItem(
    private val onOpenGame: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Fixed 64dp height and amber-on-midnight colours set this button apart from the outlined
        // buttons in the other portal items.
        Button(
            onClick = onOpenGame,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = RefugeAmber,
                contentColor = RefugeMidnight,
            ),
        ) {
            Text("OPEN GAME")
        }
    }
}
