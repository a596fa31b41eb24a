/*
 * Draws the label inside the row of the button that expands or collapses the activity feed, using
 * amber bold small-caps-style text.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber

internal class ShowAllActivityButtonContent(
    private val uiState: HubUiState,
    private val showAllActivity: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The label follows the shared flag: when it is true the text reads SHOW LESS, otherwise
        // SHOW ALL plus the entry count, so 7 entries give SHOW ALL 7.
        Text(
            text = if (showAllActivity.value) "SHOW LESS" else "SHOW ALL ${uiState.recentActivity.size}",
            color = refugeAmber,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp
        )
    }
}
