/*
 * Renders one lazy-list item by casting the entry at the index to an InventorySlot and wrapping
 * its SleuthInventoryRow, built with the slug, in a full-width card.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth

import com.valtaro.android.data.model.InventorySlot
import com.valtaro.android.ui.components.RefugeCardSimple

class SleuthInventoryItemContent(
    private val items: List<Any?>,
    private val slug: String,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Any entry that is not an InventorySlot throws ClassCastException here.
        val slot = items[index] as InventorySlot
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            SleuthInventoryRow(slug, slot)()
        }
    }

}
