/*
 * Draws the console output line at a given lazy list index; an index outside items throws.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ConsoleScreenLineItemContent(private val items: List<String>) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    ConsoleLine(items.get(index))
  }
}
