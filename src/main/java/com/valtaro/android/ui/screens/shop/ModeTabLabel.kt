/*
 * Composable label for a mode tab that shows the ShopMode constant's name, in small semibold text,
 * exactly as declared.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class ModeTabLabel(
    private val mode: ShopMode,
) {
    @Composable
    operator fun invoke() {
        Text(mode.name, fontWeight = FontWeight.SemiBold, fontSize = 12.sp)
    }
}
