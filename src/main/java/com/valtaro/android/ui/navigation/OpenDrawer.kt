/*
 * Suspends until the drawer state reaches open, so call it from a coroutine.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.material3.DrawerState

internal suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
