/*
 * Draws the toolbelt section header as a lazy list item, summarising the held belt slots.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.InventorySlot
import com.valtaro.android.ui.components.SectionLabel

internal class ToolbeltLabel(
    private val belt: List<InventorySlot>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionLabel(
            text = "TOOLBELT",
            detail = "${belt.size} occupied quick slots · live game artwork",
        )
    }
}
