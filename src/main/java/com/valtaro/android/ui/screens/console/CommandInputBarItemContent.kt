/*
 * Draws one command suggestion chip for a lazy list row, chosen by index, and hands that entry to
 * the callback on tap.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ConsoleCommandEntry

internal class CommandInputBarItemContent(private val items: List<ConsoleCommandEntry>, private val onSuggestion: (ConsoleCommandEntry) -> Unit) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // An index outside items throws, so the item count given to the list must come from this same
    // list.
    val suggestion = items.get(index)
    SuggestionChip(onClick = {
      onSuggestion(suggestion)
    }, label = {
      Text(text = suggestion.name, fontSize = 10.sp, fontFamily = FontFamily.Monospace)
    })
  }
}
