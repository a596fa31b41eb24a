package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Title for the activity feed. The count is the full recentActivity size and does not depend on
 * showAllActivity.
 */
internal class ActivityTitleItem(
    private val uiState: HubUiState
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips only when the masked bits equal 16 and the composer allows skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1767733284, changed, -1, "com.valtaro.android.ui.screens.hub.HubContent.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:213)")
            }
            SectionTitle("ACTIVITY FEED", uiState.recentActivity.size, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
