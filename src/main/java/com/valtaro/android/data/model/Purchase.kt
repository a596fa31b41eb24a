/*
 * Serializable record of one purchase.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so absent keys still decode; only fulfilledAtUtc may be null.
 */
@Serializable
data class Purchase(
    val id: Int = 0,
    val platformId: String = "",
    val playerName: String = "",
    val itemName: String = "",
    val quantity: Int = 0,
    val price: Int = 0,
    val status: String = "",
    val queuedAtUtc: String = "",
    val fulfilledAtUtc: String? = null,
)
