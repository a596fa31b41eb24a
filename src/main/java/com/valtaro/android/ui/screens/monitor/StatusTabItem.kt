/*
 * Wraps StatusCard for a given status as a LazyItemScope lambda, for use as a lazy list item.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtaro.android.data.model.MonitorStatus

internal fun StatusTabItem(status: MonitorStatus): @Composable LazyItemScope.() -> Unit = {
        StatusCard(status = status)
}
