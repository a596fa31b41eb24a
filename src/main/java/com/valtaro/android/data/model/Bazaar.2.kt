/*
 * Picks a display currency for a bazaar listing from its two price fields.
 */
package com.valtaro.android.data.model

/**
 * Gold only when priceGold is positive and priceCoins is zero; both zero gives coins.
 */
val BazaarListing.currency: String get() = if (priceGold > 0 && priceCoins == 0) "gold" else "coins"
