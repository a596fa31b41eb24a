/*
 * Wraps a publish callback and one modset into a no-argument function, so invoking it publishes
 * that modset.
 */
package com.valtaro.android.ui.screens.blueprints

import com.valtaro.android.data.model.BlueprintModset

internal class BlueprintAuthorConfirmPublishAction(
    private val onConfirmPublish: (BlueprintModset) -> Unit,
    private val modset: BlueprintModset,
) : () -> Unit {
    override fun invoke() {
        onConfirmPublish(modset)
    }
}
