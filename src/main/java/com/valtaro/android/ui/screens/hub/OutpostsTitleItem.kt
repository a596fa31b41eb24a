package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Section header for the server list.
 */
internal class OutpostsTitleItem(
    private val uiState: HubUiState
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1744572587, changed, -1, "com.valtaro.android.ui.screens.hub.HubContent.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:186)")
            }
            // The count comes from uiState.servers, not from a separately passed list, so an empty
            // list shows 0.
            SectionTitle("OUTPOSTS", uiState.servers.size, composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
