/*
 * Renders a decode response as a list item by passing its summary, change count and breakdown
 * unchanged to BreakdownCard.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.SandboxDecodeResponse

@Composable
internal fun LazyItemScope.SandboxBreakdownItem(response: SandboxDecodeResponse) {
        BreakdownCard(response.summary, response.changeCount, response.breakdown)
}
