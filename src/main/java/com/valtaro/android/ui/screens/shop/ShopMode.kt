package com.valtaro.android.ui.screens.shop

/**
 * The shop's tabs; label is the tab text.
 */
enum class ShopMode(val label: String) { Browse("Shop"), Manage("Manage"), MyItems("My Items") }
