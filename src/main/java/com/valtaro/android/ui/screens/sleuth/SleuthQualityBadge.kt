/*
 * Renders a slot's quality as small amber text, so a quality of 3 shows as "Q3".
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.InventorySlot
import com.valtaro.android.ui.theme.refugeAmber

internal class SleuthQualityBadge(
    private val slot: InventorySlot,
) {

    @Composable
    operator fun invoke() {
        // The quality is interpolated without a null check, so a null value would print "Qnull".
        // SleuthInventoryRow builds this badge only when quality is above zero.
        Text(
            "Q${slot.quality}",
            color = refugeAmber,
            fontSize = 10.sp,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }

}
