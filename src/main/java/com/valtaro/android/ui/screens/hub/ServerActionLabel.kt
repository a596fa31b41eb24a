/*
 * Shows the confirm button text: "STOP SERVER" for the "stop" action and "SAFE RESTART" for any
 * other action.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ServerActionLabel(
    private val action: String,
) {
  @Composable
  operator fun invoke() {
      Text(
          text = (if (action == "stop") "STOP SERVER" else "SAFE RESTART"),
      )
  }
}
