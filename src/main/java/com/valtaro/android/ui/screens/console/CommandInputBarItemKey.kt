package com.valtaro.android.ui.screens.console

import com.valtaro.android.data.model.ConsoleCommandEntry

/** Maps a list index to the key of the entry at that index. */
internal class CommandInputBarItemKey(private val key: (ConsoleCommandEntry) -> Any, private val items: List<ConsoleCommandEntry>) : (Int) -> Any {
  /**
   * Throws for an index outside items; Compose requires returned keys to be unique.
   */
  override operator fun invoke(index: Int): Any {
    return key(items.get(index))
  }
}
