/*
 * Top app bar titled Shop. ShopTopAppBarNavigation builds its navigation slot from openDrawer, and
 * TopAppBarActions builds its action buttons. Both helpers get the state objects themselves, not
 * their values, so the actions read the current mode and tools flag each time they compose.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtaro.android.ui.theme.RefugePanel

internal class ShopTopAppBar(
    private val openDrawer: () -> Unit,
    private val onPacksClick: () -> Unit,
    private val selectedMode: MutableState<ShopMode>,
    private val showAdminTools: MutableState<Boolean>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = { Text("Shop") },
            navigationIcon = ShopTopAppBarNavigation(openDrawer),
            actions = { TopAppBarActions(onPacksClick, selectedMode, showAdminTools)(this) },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = RefugePanel),
        )
    }
}
