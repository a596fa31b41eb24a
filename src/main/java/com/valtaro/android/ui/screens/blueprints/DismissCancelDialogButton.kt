package com.valtaro.android.ui.screens.blueprints

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valtaro.android.data.model.BlueprintInstallProgress

/** Dismiss button that clears the pending cancel. */
internal class DismissCancelDialogButton(
    private val cancelDelegate: MutableState<BlueprintInstallProgress?>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skipped only when the low bits read 2 and the composer allows skipping.
        if (changed and 3 == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        if (isTraceInProgress()) {
            traceEventStart(
                1_123_285_564,
                changed,
                -1,
                "com.valtaro.android.ui.screens.blueprints.BlueprintInstallsScreen.<anonymous>.<anonymous>.<anonymous> (BlueprintInstallsScreen.kt:40)",
            )
        }

        composer.startReplaceGroup(-85806459)
        var onClick = composer.rememberedValue()
        // No inputs are compared, so the lambda made on first composition stays in use for as long
        // as this slot lives.
        if (onClick === Composer.Empty) {
            // This only closes the confirmation. The install itself is left running.
            onClick = { cancelDelegate.value = null }
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()

        TextButton(
            onClick = onClick as () -> Unit,
            content = `ComposableSingletons$BlueprintInstallsScreenKt`.`lambda-3`,
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
