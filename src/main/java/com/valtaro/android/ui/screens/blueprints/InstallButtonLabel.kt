/*
 * Draws the content of one modset's install button, choosing between a progress spinner and a text
 * label from the shared UI state.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.ui.theme.OnlineGreen

// Shows a spinner while this modset is being installed, otherwise the INSTALL label.
internal class InstallButtonLabel(
  private val ui: BlueprintMarketUiState,
  private val m: BlueprintModset,
) :
  @Composable
  (RowScope) -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    return scope.label(ui, m)
  }

  @Composable
  private fun RowScope.label(ui: BlueprintMarketUiState, m: BlueprintModset) {
    // installInProgress holds a single id, so only the modset whose id matches shows the spinner,
    // while every other button keeps its INSTALL label.
    if (ui.installInProgress == m.id) {
      CircularProgressIndicator(modifier = Modifier.size(15.dp), color = OnlineGreen, strokeWidth = 2.dp)
    } else {
      Text(text = "INSTALL", color = OnlineGreen, fontSize = 11.sp)
    }
  }
}
