/*
 * Binds an install callback to one modset as a no-argument click action that passes that modset.
 */
package com.valtaro.android.ui.screens.blueprints

import com.valtaro.android.data.model.BlueprintModset

internal class InstallModsetAction(
  private val onInstall: (BlueprintModset) -> Unit,
  private val m: BlueprintModset,
) : Function0<Unit> {
  override fun invoke() {
    onInstall(m)
  }
}
