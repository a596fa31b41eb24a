package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber

/**
 * Label for the show-all toggle. Reading showAllActivity.value during composition ties the text to
 * that state, so flipping it recomposes the label.
 */
internal class ShowAllActivityButtonContent(
    private val uiState: HubUiState,
    private val showAllActivity: MutableState<Boolean>
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(170304836, changed, -1, "com.valtaro.android.ui.screens.hub.HubContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:230)")
            }
            // Collapsed, the label shows the total count: 12 entries gives "SHOW ALL 12".
            // Expanded, it shows "SHOW LESS" with no count.
            Text(
                text = if (showAllActivity.value) "SHOW LESS" else "SHOW ALL ${uiState.recentActivity.size}",
                color = refugeAmber,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.4.sp
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
