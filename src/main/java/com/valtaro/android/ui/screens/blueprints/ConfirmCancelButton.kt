/*
 * Renders the confirm button of the cancel dialog. A click first empties the shared pending-cancel
 * state, which closes the confirmation, and then asks the view model to cancel the operation named
 * by the progress's operationId.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.BlueprintInstallProgress
import com.valtaro.android.ui.theme.refugeBlood

/** Confirm button that clears the pending cancel and cancels the install. */
internal class ConfirmCancelButton(
    private val vm: BlueprintInstallsViewModel,
    private val tenantSlug: String,
    private val serverSlug: String,
    private val progress: BlueprintInstallProgress,
    private val cancelDelegate: MutableState<BlueprintInstallProgress?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The keys leave out cancelDelegate, so the lambda is rebuilt only when the view model,
        // the slugs or the progress change.
        val onClick = remember(vm, tenantSlug, serverSlug, progress) {
            {
                cancelDelegate.value = null
                vm.cancelInstall(tenantSlug, serverSlug, progress.operationId)
                // Ending with Unit keeps the lambda typed as () -> Unit whatever cancelInstall
                // returns.
                Unit
            }
        }

        Button(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(containerColor = refugeBlood),
        ) { Text("Cancel install") }
    }
}
