package com.valtaro.android.ui.screens.wallets

/**
 * Private to this file, so no other file can use this type.
 */
private data class WalletTarget(
    val platformId: String,
    val name: String,
    val coins: Int,
)
