package com.valtaro.android.ui.screens.blueprints

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valtaro.android.data.model.BlueprintInstallProgress
import com.valtaro.android.ui.theme.refugeBlood

/** Confirm button that clears the pending cancel and cancels the install. */
internal class ConfirmCancelButton(
    private val vm: BlueprintInstallsViewModel,
    private val tenantSlug: String,
    private val serverSlug: String,
    private val progress: BlueprintInstallProgress,
    private val cancelDelegate: MutableState<BlueprintInstallProgress?>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // With no parameters besides the composer, the button is skipped only when the low bits
        // read 2 and the composer allows skipping.
        if (changed and 3 == 2 && composer.skipping) { composer.skipToGroupEnd(); return }
        if (isTraceInProgress()) {
            traceEventStart(
                1_771_302_330,
                changed,
                -1,
                "com.valtaro.android.ui.screens.blueprints.BlueprintInstallsScreen.<anonymous>.<anonymous>.<anonymous> (BlueprintInstallsScreen.kt:40)",
            )
        }

        composer.startReplaceGroup(-85813249)
        // The click handler is rebuilt when the view model, either slug or the progress changes.
        // cancelDelegate is not compared.
        val invalid = composer.changedInstance(vm) or composer.changed(tenantSlug) or
            composer.changed(serverSlug) or composer.changed(progress)
        var onClick = composer.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            // The pending cancel is cleared first. The install is then cancelled by the captured
            // operation id.
            onClick = {
                cancelDelegate.value = null
                vm.cancelInstall(tenantSlug, serverSlug, progress.operationId)
            }
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()

        // The label is a shared composable instance, so it is not recreated on each call.
        Button(
            onClick = onClick as () -> Unit,
            colors = ButtonDefaults.buttonColors(containerColor = refugeBlood),
            content = `ComposableSingletons$BlueprintInstallsScreenKt`.`lambda-2`,
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
