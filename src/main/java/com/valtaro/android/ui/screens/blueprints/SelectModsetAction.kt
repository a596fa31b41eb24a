/*
 * Click action that tells the view model to select one fixed modset.
 */
package com.valtaro.android.ui.screens.blueprints

import com.valtaro.android.data.model.BlueprintModset

internal class SelectModsetAction(
  private val vm: BlueprintMarketViewModel,
  private val m: BlueprintModset,
) : Function0<Unit> {
  override fun invoke() {
    vm.selectModset(m)
  }
}
