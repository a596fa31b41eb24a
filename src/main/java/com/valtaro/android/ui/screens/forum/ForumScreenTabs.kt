/*
 * Renders three tabs, Topics, Saved and Mine, for indices 0, 1 and 2. A tab is selected when
 * activeTab equals its index, and clicking it passes that index to setTab.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp

@Composable
fun ForumScreenTabs(vm: ForumViewModel, ui: State<ForumUiState>) {
    Tab(
        selected = ui.value.activeTab == 0,
        onClick = { vm.setTab(0) },
        text = { Text("Topics", fontSize = 12.sp) },
    )
    Tab(
        selected = ui.value.activeTab == 1,
        onClick = { vm.setTab(1) },
        text = { Text("Saved", fontSize = 12.sp) },
    )
    Tab(
        selected = ui.value.activeTab == 2,
        onClick = { vm.setTab(2) },
        text = { Text("Mine", fontSize = 12.sp) },
    )
}
