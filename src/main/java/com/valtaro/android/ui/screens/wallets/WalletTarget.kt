package com.valtaro.android.ui.screens.wallets

/**
 * The wallet a dialog acts on.
 */
internal data class WalletTarget(
    val platformId: String,
    val name: String,
    val coins: Int,
)
