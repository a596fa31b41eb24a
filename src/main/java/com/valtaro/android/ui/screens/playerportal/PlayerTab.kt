/*
 * Fixed player portal tab order, each tab with its display label.
 */
package com.valtaro.android.ui.screens.playerportal

internal enum class PlayerTab(val label: String) {
    PROFILE("Profile"), GAME("Game View"), CHAT("Chat"), SHOP("Shop"), BAZAAR("Bazaar"), MAIL("Mail"), MAP("Map"), LEADERS("Leaders"),
}
