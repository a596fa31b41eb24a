package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.AuditLogEntry

class ActivityItemType(
    private val items: List<AuditLogEntry>,
) : Function1<Int, Any?> {
  /**
   * Every index gets the null content type, but an out-of-range index still throws from
   * items[index].
   */
  override operator fun invoke(index: Int): Any? {
    // All activity items share the default (null) content type
    items[index]
    return null
  }
}
