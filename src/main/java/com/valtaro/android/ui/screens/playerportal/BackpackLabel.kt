package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.InventorySlot

internal class BackpackLabel(
    private val bag: List<InventorySlot>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The count is bag.size, so an empty bag reads as 0 occupied slots.
        SectionLabel(
            title = "BACKPACK",
            detail = "${bag.size} occupied slots · saved inventory",
        )
    }
}
