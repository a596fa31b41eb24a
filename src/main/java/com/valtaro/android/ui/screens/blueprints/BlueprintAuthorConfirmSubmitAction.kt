/*
 * Binds a submit callback to one modset as a no-argument function that passes that modset on
 * invoke.
 */
package com.valtaro.android.ui.screens.blueprints

import com.valtaro.android.data.model.BlueprintModset

internal class BlueprintAuthorConfirmSubmitAction(
    private val onConfirmSubmit: (BlueprintModset) -> Unit,
    private val modset: BlueprintModset,
) : () -> Unit {
    override fun invoke() {
        onConfirmSubmit(modset)
    }
}
