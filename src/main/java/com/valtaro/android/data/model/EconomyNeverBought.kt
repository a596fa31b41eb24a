/*
 * Serializable record of name and category strings plus a Long price; absent fields take their
 * defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyNeverBought(
    val name: String = "",
    val price: Long = 0,
    val category: String = "",
)
