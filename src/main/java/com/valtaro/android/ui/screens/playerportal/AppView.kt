/*
 * Declares an enum with exactly two constants, ADMIN and PLAYER, for selecting a view.
 */
package com.valtaro.android.ui.screens.playerportal

enum class AppView {
    ADMIN,
    PLAYER
}
