/*
 * Draws the backpack section header as a lazy list item, summarising the held inventory list.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.InventorySlot
import com.valtaro.android.ui.components.SectionLabel

internal class BackpackLabel(
    private val bag: List<InventorySlot>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionLabel(
            text = "BACKPACK",
            detail = "${bag.size} occupied slots · saved inventory",
        )
    }
}
