/*
 * Shows the toolbelt slots as an inventory grid inside a lazy list item, passing the server slug
 * along with the slots.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.InventorySlot
import com.valtaro.android.ui.screens.players.InventoryGrid

internal class ToolbeltGrid(
    private val belt: List<InventorySlot>,
    private val serverSlug: String?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // serverSlug may be null; it is forwarded as is.
        InventoryGrid(
            slots = belt,
            serverSlug = serverSlug,
        )
    }
}
