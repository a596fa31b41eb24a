package com.valtaro.android.ui.screens.blueprints

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.BlueprintInstallProgress

/** Dismiss button that clears the pending cancel. */
internal class DismissCancelDialogButton(
    private val cancelDelegate: MutableState<BlueprintInstallProgress?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // No inputs are compared, so the lambda made on first composition stays in use for as long
        // as this slot lives.
        // This only closes the confirmation. The install itself is left running.
        val onClick = remember { { cancelDelegate.value = null } }

        TextButton(onClick = onClick) { Text("Keep installing") }
    }
}
