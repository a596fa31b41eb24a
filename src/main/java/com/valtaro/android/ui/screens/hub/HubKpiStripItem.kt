package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.valtaro.android.ui.screens.hub.components.HubKpiStrip

/**
 * Item showing purchases24h, pendingPurchases and activeBans; it reads nothing else from uiState.
 */
internal class HubKpiStripItem(
    private val uiState: HubUiState
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips only when the masked bits equal 16 and composer.skipping is true; otherwise
        // HubKpiStrip runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1892011830, changed, -1, "com.valtaro.android.ui.screens.hub.HubContent.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:179)")
            }
            HubKpiStrip(uiState.purchases24h, uiState.pendingPurchases, uiState.activeBans, null, composer, 0, 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
