/*
 * Shows the reset sheet's run-button label as "RUN" plus the action in upper case, so "wipe"
 * becomes "RUN WIPE".
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.PlayerResetSheetButtonText(action: MutableState<String>) {
        Text("RUN ${action.value.uppercase()}")
    }
