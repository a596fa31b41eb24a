/*
 * Grid cell that wraps the shop panel content in a rounded panel-coloured surface, passing through
 * the shop response, UI state and click callbacks unchanged. It draws no content of its own;
 * everything inside comes from PlayerShopGridPanelContent.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.MyShopResponse
import com.valtaro.android.ui.theme.refugePanel

internal class PlayerShopGridPanelItem(
    private val my: MyShopResponse,
    private val onPacksClick: () -> Unit,
    private val uiState: ShopUiState,
    private val onRoleClick: () -> Unit,
    private val onWaypointClick: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // The 12dp rounded shape clips and tints only this panel cell.
        Surface(shape = RoundedCornerShape(12.dp), color = refugePanel) {
            PlayerShopGridPanelContent(
                my = my,
                onPacksClick = onPacksClick,
                uiState = uiState,
                onRoleClick = onRoleClick,
                onWaypointClick = onWaypointClick,
            )
        }
    }
}
