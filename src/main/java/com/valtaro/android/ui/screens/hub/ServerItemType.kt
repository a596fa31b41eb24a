package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.ServerSummary

class ServerItemType(
    private val items: List<ServerSummary>,
) : Function1<Int, Any?> {
  /**
   * Every index gets the null content type, but an out-of-range index still throws from
   * items[index].
   */
  override operator fun invoke(index: Int): Any? {
    // All server items share the default (null) content type
    items[index]
    return null
  }
}
