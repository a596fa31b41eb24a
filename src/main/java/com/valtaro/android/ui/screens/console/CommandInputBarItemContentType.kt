package com.valtaro.android.ui.screens.console

import com.valtaro.android.data.model.ConsoleCommandEntry

/** Maps a list index to the content type of the entry at that index. */
internal class CommandInputBarItemContentType(private val contentType: (ConsoleCommandEntry) -> Any?, private val items: List<ConsoleCommandEntry>) : (Int) -> Any? {
  /**
   * Entries sharing a content type can reuse each other's composition; out-of-range indexes throw.
   */
  override operator fun invoke(index: Int): Any? {
    return contentType(items.get(index))
  }
}
