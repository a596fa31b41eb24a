package com.valtaro.android.ui.screens.blueprints

import androidx.compose.runtime.MutableState

import com.valtaro.android.data.model.BlueprintInstallProgress

/** Marks an install as the one awaiting cancel confirmation. */
internal class RequestCancelAction(
    private val progress: BlueprintInstallProgress,
    private val cancelDelegate: MutableState<BlueprintInstallProgress?>,
) : Function0<Unit> {
    /**
     * A non-null value marks this install as pending confirmation. The confirm and dismiss buttons
     * reset it to null.
     */
    override fun invoke() {
        cancelDelegate.value = progress
    }
}
