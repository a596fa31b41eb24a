package com.valtaro.android.ui.screens.console

/** Maps a list index to the key of the line at that index. */
internal class ConsoleScreenItemKey(private val key: (String) -> Any, private val items: List<String>) : (Int) -> Any {
  /**
   * The key sees only the line text, so identical lines yield identical keys.
   */
  override operator fun invoke(index: Int): Any {
    return key(items.get(index))
  }
}
