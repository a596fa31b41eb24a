/*
 * Renders one activity row of a lazy list by passing the entry at the given index to
 * HubActivityItem.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtaro.android.data.model.AuditLogEntry
import com.valtaro.android.ui.screens.hub.components.HubActivityItem

class ActivityItemContent(
    private val items: List<AuditLogEntry>,
    private val visibleActivity: List<AuditLogEntry>,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
      val entry: AuditLogEntry = items[index]
      // isLast is measured against visibleActivity, not items, so with 5 visible entries only
      // index 4 is marked last.
      HubActivityItem(
          entry = entry,
          indexInList = index,
          isLast = index == visibleActivity.size - 1,
      )
  }
}
