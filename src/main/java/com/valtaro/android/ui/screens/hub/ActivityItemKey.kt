/*
 * Builds a lazy-list item key by passing the index and the entry at that index to the supplied key
 * function.
 */
package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.AuditLogEntry

class ActivityItemKey(
    private val key: Function2<Int, AuditLogEntry, Any>,
    private val items: List<AuditLogEntry>,
) : Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(index, items[index])
}
