/*
 * Suspends until the drawer state reaches closed, so call it from a coroutine.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.material3.DrawerState

internal suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
