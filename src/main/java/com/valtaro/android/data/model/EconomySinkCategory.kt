/*
 * Serializable record pairing a category string with an amount and count; absent fields decode as
 * empty or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomySinkCategory(
    val category: String = "",
    val amount: Long = 0,
    val count: Int = 0
)
