/*
 * Draws three admin tabs bound to one shared MutableIntState, where index 0 is Forum reports, 1 is
 * Bans and 2 is Structure. Each tab shows as selected when the state equals its index. Clicking a
 * tab writes that index, which recomposes all three.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp

@Composable
@Suppress("ktlint")
private fun ForumAdminScreenTabContent(tab: MutableIntState) {
    val isFirst = tab.intValue == 0
    // Remembered once, so each recomposition reuses the same click lambda instead of creating a
    // new one.
    val onFirst = remember { { tab.intValue = 0 } }
    Tab(selected = isFirst, onClick = onFirst, text = { forumAdminTabLabel1() })
    val isSecond = tab.intValue == 1
    val onSecond = remember { { tab.intValue = 1 } }
    Tab(selected = isSecond, onClick = onSecond, text = { forumAdminTabLabel2() })
    val isThird = tab.intValue == 2
    val onThird = remember { { tab.intValue = 2 } }
    Tab(selected = isThird, onClick = onThird, text = { forumAdminTabLabel3() })
}

@Composable
private fun forumAdminTabLabel1() = Text("Forum reports", fontSize = 12.sp)

@Composable
private fun forumAdminTabLabel2() = Text("Bans", fontSize = 12.sp)

@Composable
private fun forumAdminTabLabel3() = Text("Structure", fontSize = 12.sp)
