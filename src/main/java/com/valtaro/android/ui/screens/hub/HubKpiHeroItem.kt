package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.valtaro.android.ui.screens.hub.components.HubKpiHero

/**
 * Item showing four headline counts from uiState; it reads no other state field.
 */
internal class HubKpiHeroItem(
    private val uiState: HubUiState
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Same skip rule as the other items: the masked bits must equal 16 and the composer must
        // allow skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1233628951, changed, -1, "com.valtaro.android.ui.screens.hub.HubContent.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:170)")
            }
            HubKpiHero(uiState.playersOnline, uiState.serversUp, uiState.serversTotal, uiState.coinsInCirculation, null, composer, 0, 16)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
