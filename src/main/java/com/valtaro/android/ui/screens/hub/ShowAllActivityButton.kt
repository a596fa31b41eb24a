package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Row content for the show-all toggle; it flips showAllActivity and passes uiState on to the
 * button label.
 */
internal class ShowAllActivityButton(
    private val showAllActivity: MutableState<Boolean>,
    private val uiState: HubUiState,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope) {
      // The toggle lambda is rebuilt only when the state object changes, so onClick stays the
      // same instance between recompositions.
      // Toggles between the full and the shortened activity list
      val onToggle = remember(showAllActivity) { { showAllActivity.value = !showAllActivity.value } }
      TextButton(
          onClick = onToggle,
          modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
          content = { ShowAllActivityButtonContent(uiState, showAllActivity)(this) },
      )
  }
}
