/*
 * Draws one tab for each available shop mode and highlights the tab equal to selectedMode.
 * Clicking a tab switches the mode. Switching to Browse also turns select mode off and empties the
 * selection set, so no selection carries over into browsing.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ModeTabs(
    private val availableModes: List<ShopMode>,
    private val selectedMode: MutableState<ShopMode>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<Int>>,
) {
    @Composable
    operator fun invoke() {
        for (mode in availableModes) {
            Tab(
                selected = selectedMode.value == mode,
                onClick = {
                    selectedMode.value = mode
                    if (mode == ShopMode.Browse) {
                        selectMode.value = false
                        selectedIds.value = emptySet()
                    }
                },
                modifier = Modifier.height(42.dp),
                text = { ModeTabLabel(mode)() },
            )
        }
    }
}
