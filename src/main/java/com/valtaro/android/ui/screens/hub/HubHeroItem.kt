package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.valtaro.android.ui.screens.hub.components.HubHero

/**
 * List item for the hero header. Only uiState.isLoading is read from the state, so other state
 * fields never reach HubHero.
 */
internal class HubHeroItem(
    private val uiState: HubUiState,
    private val onRefresh: () -> Unit,
    private val lastSyncEpochMs: Long,
    private val onAccountClick: () -> Unit,
    private val onNewTenantClick: () -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // The body is skipped only when the masked change bits equal 16 and the composer allows
        // skipping. Any other pattern, including bit 0x01 set, runs HubHero again.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is optional; each trace call checks isTraceInProgress on its own.
            if (isTraceInProgress()) {
                traceEventStart(-430177426, changed, -1, "com.valtaro.android.ui.screens.hub.HubContent.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:160)")
            }
            HubHero(uiState.isLoading, onRefresh, lastSyncEpochMs, onAccountClick, onNewTenantClick, null, composer, 0, 32)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
