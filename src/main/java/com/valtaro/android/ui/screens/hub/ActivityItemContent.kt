package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.valtaro.android.data.model.AuditLogEntry
import com.valtaro.android.ui.screens.hub.components.HubActivityItem

/**
 * Row content for one audit entry: the entry is read from items, while the last-row test uses
 * visibleActivity.
 */
class ActivityItemContent(
    private val items: List<AuditLogEntry>,
    private val visibleActivity: List<AuditLogEntry>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changedFlags: Int) {
    sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
    var dirty = changedFlags
    if ((changedFlags and 6) == 0)
        dirty = dirty or (if (composer.changed(scope)) 4 else 2)

    if ((changedFlags and 0x30) == 0)
        dirty = dirty or (if (composer.changed(index)) 32 else 16)

    // Skip when neither the scope nor the index changed
    if ((dirty and 0x93) == 146 && composer.skipping) {
      composer.skipToGroupEnd()

    } else {

      if (isTraceInProgress()) {
        traceEventStart(-1091073711, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
      }

      val entry: AuditLogEntry = items[index]
      composer.startReplaceGroup(446319080)
      HubActivityItem(
          entry = entry,
          index = index,
          isLast = index == visibleActivity.size - 1,
      )
      composer.endReplaceGroup()

      if (isTraceInProgress()) {
        traceEventEnd()
      }

    }
  }
}
