package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Lazy list item that shows the install warning inline.
 */
internal class InstallWarningItem(
    private val warning: String,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skip only when the 0x11 bits read 16 (force bit clear, input reported unchanged) and the
        // composer allows skipping; otherwise the warning is emitted again.
        if (changed and 0x11 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are both guarded by the same check, so each start gets its
            // matching end.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1066595414,
                    changed,
                    -1,
                    "com.valtaro.android.ui.screens.blueprints.BlueprintInstallsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BlueprintInstallsScreen.kt:34)",
                )
            }
            InlineInstallWarning(warning)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
