package com.valtaro.android.ui.screens.console

/** Maps a list index to the content type of the line at that index. */
internal class ConsoleScreenItemContentType(private val contentType: (String) -> Any?, private val items: List<String>) : (Int) -> Any? {
  /**
   * Content type depends only on the line text; out-of-range indexes throw.
   */
  override operator fun invoke(index: Int): Any? {
    return contentType(items.get(index))
  }
}
