package com.valtaro.android.ui.screens.shop

/**
 * Exactly two modes, so an exhaustive when over ShopMode needs only these branches.
 */
enum class ShopMode { Browse, Manage }
