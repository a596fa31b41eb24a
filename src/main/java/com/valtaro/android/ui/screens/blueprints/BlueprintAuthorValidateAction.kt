/*
 * Binds the view model and one modset into a no-argument action that calls viewValidation for that
 * modset.
 */
package com.valtaro.android.ui.screens.blueprints

import com.valtaro.android.data.model.BlueprintModset

internal class BlueprintAuthorValidateAction(
    private val vm: BlueprintMarketViewModel,
    private val modset: BlueprintModset,
) : () -> Unit {
    override fun invoke() {
        vm.viewValidation(modset)
    }
}
