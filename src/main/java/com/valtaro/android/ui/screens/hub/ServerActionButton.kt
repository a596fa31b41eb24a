package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeMidnight

import kotlin.Pair

/**
 * Confirm button for a pending power action on one server; on click it runs the action and clears
 * pendingPower.
 */
internal class ServerActionButton(
    private val action: String,
    private val viewModel: HubViewModel,
    private val server: ServerSummary,
    private val pendingPower: MutableState<Pair<ServerSummary, String>?>,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changedFlags: Int) {
    // The body is skipped only when the flags equal 2 under mask 3 and the composer allows
    // skipping.
    if ((changedFlags and 3) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
            518561140, changedFlags, -1,
            "com.valtaro.android.ui.screens.hub.HubScreen.<anonymous>.<anonymous> (HubScreen.kt:127)",
        )
      }
      composer.startReplaceGroup(523987603)
      // The stored lambda is reused unless the action, the view model instance or the server
      // changed.
      val inputsChanged = composer.changed(action) or composer.changedInstance(viewModel) or composer.changed(server)
      var remembered = composer.rememberedValue()
      if (inputsChanged || remembered === Composer.Companion.Empty) {
        // Runs the confirmed power action and closes the confirmation
        remembered = {
          if (action == "stop") {
            viewModel.stopServer(server)
          } else {
            viewModel.restartServer(server)
          }
          pendingPower.value = null
        }
        composer.updateRememberedValue(remembered)
      }
      val onConfirm = remembered as () -> Unit
      composer.endReplaceGroup()
      Button(
          onClick = onConfirm,
          colors = ButtonDefaults.buttonColors(
              containerColor = refugeAmber,
              contentColor = refugeMidnight,
          ),
          content = rememberComposableLambda(
              -1431261308, true, ServerActionLabel(action),
          ) as @Composable RowScope.() -> Unit,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
