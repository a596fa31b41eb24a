/*
 * Draws a delete icon labelled Remove for accessibility, with its tint chosen from the sync state
 * in ui.
 */
package com.valtaro.android.ui.screens.bans

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood

internal class RemoveIcon(private val ui: BansUiState) {
    @Composable
    operator fun invoke() {
        // The tint is refugeAsh while sync is enabled and refugeBlood while it is off.
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = "Remove",
            tint = if (ui.syncEnabled) refugeAsh else refugeBlood
        )
    }
}
