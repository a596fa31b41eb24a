/*
 * Adds computed aliases and status flags to the listing, notification and blueprint-install
 * models.
 */
package com.valtaro.android.data.model

val MarketListing.sellerPlatformId: String
    get() = sellerId

val MarketListing.quantity: Int
    get() = available

val MarketListing.priceCoins: Int
    get() = price

/**
 * Any availability of zero or below reports sold.
 */
val MarketListing.status: String
    get() = if (available > 0) "active" else "sold"

/**
 * Blank or null timestamps count as unread.
 */
val ForumNotification.read: Boolean
    get() = !readAtUtc.isNullOrBlank()

val BlueprintInstallProgress.canCancel: Boolean
    get() = state == "queued" || state == "preparing"
