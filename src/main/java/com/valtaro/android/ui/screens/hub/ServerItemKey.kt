/*
 * Builds a lazy-list item key by passing the index and the server summary at that index to the
 * supplied key function.
 */
package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.ServerSummary

class ServerItemKey(
    private val key: Function2<Int, ServerSummary, Any>,
    private val items: List<ServerSummary>,
) : Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(index, items[index])
}
