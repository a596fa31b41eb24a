/*
 * Emits a section heading for a lazy list, made of the section name with its slot count in
 * parentheses, followed by a 4 dp gap.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.InventorySlot
import com.valtaro.android.ui.components.SectionLabel

internal class SleuthInventorySectionHeader(
    private val section: String,
    private val slots: List<InventorySlot>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // For example, a section "Tools" with three slots reads "Tools (3)", and an empty list
        // reads "(0)".
        SectionLabel("$section (${slots.size})")
        Spacer(Modifier.height(4.dp))
    }

}
