/*
 * Confirm button for a pending power action: clicking stops or restarts the server through the
 * view model, then clears pendingPower so the confirmation closes.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeMidnight

internal class ServerActionButton(
    private val action: String,
    private val viewModel: HubViewModel,
    private val server: ServerSummary,
    private val pendingPower: MutableState<Pair<ServerSummary, String>?>,
) {
  @Composable
  operator fun invoke() {
      // The lambda is keyed on action, view model and server, but not pendingPower, so it keeps
      // the state object captured when those keys were last set.
      val onConfirm = remember(action, viewModel, server) {
        // Runs the confirmed power action and closes the confirmation
        {
          // Any action other than "stop" falls through to a restart.
          if (action == "stop") {
            viewModel.stopServer(server)
          } else {
            viewModel.restartServer(server)
          }
          pendingPower.value = null
        }
      }
      Button(
          onClick = onConfirm,
          colors = ButtonDefaults.buttonColors(
              containerColor = refugeAmber,
              contentColor = refugeMidnight,
          ),
          content = { ServerActionLabel(action)() },
      )
  }
}
