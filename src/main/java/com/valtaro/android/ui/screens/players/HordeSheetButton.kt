/*
 * Shows a full-width, 44 dp button that sets the shared showHordeSheet flag to true when pressed.
 * The flag comes from the caller, and this class never resets it. The button's visible content is
 * delegated entirely to SendHordeButtonContent.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

// 檔案目的：HordeSheetButton — 此檔案定義 HordeSheetButton 類別。


class HordeSheetButton(private val showHordeSheet: MutableState<Boolean>) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val buttonColors = ButtonDefaults.buttonColors(containerColor = refugePanel, contentColor = refugeAmber)
        // SendHordeButtonContent is called with no arguments, so any color it does not set itself
        // comes from the amber content color here.
        Button(
            onClick = { showHordeSheet.value = true },
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            colors = buttonColors
        ) { SendHordeButtonContent() }
    }
}
