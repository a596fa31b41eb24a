package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Row content for the show-all toggle; it flips showAllActivity and passes uiState on to the
 * button label.
 */
internal class ShowAllActivityButton(
    private val showAllActivity: MutableState<Boolean>,
    private val uiState: HubUiState,
) : Function3<LazyItemScope, Composer, Int, Unit> {
  override operator fun invoke(scope: LazyItemScope, composer: Composer, changedFlags: Int) {
    // The body is skipped only when the flags equal 16 under mask 0x11 and the composer allows
    // skipping.
    if ((changedFlags and 0x11) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
            1443688033, changedFlags, -1,
            "com.valtaro.android.ui.screens.hub.HubContent.<anonymous>.<anonymous>.<anonymous> (HubScreen.kt:226)",
        )
      }
      composer.startReplaceGroup(1538428590)
      val stateChanged = composer.changed(showAllActivity)
      var remembered = composer.rememberedValue()
      // The toggle lambda is rebuilt only when the state object changes or no value is stored yet,
      // so onClick stays the same instance between recompositions.
      if (stateChanged || remembered === Composer.Companion.Empty) {
        // Toggles between the full and the shortened activity list
        remembered = { showAllActivity.value = !showAllActivity.value }
        composer.updateRememberedValue(remembered)
      }
      val onToggle = remembered as () -> Unit
      composer.endReplaceGroup()
      TextButton(
          onClick = onToggle,
          modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
          content = rememberComposableLambda(
              170304836, true,
              ShowAllButtonLabel(uiState, showAllActivity),
          ) as @Composable RowScope.() -> Unit,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
