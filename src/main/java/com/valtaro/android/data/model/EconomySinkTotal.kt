/*
 * Serializable record of a Long total, three Long parts and an isExact flag, all zero or false by
 * default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomySinkTotal(
    val total: Long = 0,
    val purchases: Long = 0,
    val packs: Long = 0,
    val marketFee: Long = 0,
    val isExact: Boolean = false,
)
