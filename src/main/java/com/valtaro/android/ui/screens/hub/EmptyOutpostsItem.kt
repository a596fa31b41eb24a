package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Placeholder item whose only action, onNewTenantClick, is handed straight to EmptyOutpostsCard.
 */
internal class EmptyOutpostsItem(
    private val onNewTenantClick: () -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // When skipped, the card keeps its previous composition and callback.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(661670259, changed, -1, "com.valtaro.android.ui.screens.hub.HubContent.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:190)")
            }
            EmptyOutpostsCard(onNewTenantClick, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
