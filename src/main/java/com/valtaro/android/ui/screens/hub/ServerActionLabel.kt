package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ServerActionLabel(
    private val action: String,
) : Function3<RowScope, Composer, Int, Unit> {
  override operator fun invoke(scope: RowScope, composer: Composer, changedFlags: Int) {
    // The body is skipped only when the flags equal 16 under mask 0x11 and the composer allows
    // skipping.
    if ((changedFlags and 0x11) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
            -1431261308, changedFlags, -1,
            "com.valtaro.android.ui.screens.hub.HubScreen.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:130)",
        )
      }
      // Only the exact string "stop" shows STOP SERVER; every other action value shows SAFE
      // RESTART.
      Text(
          text = (if (action == "stop") "STOP SERVER" else "SAFE RESTART"),
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
