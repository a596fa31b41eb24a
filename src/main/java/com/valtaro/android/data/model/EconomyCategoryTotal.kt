/*
 * Serializable pairing of a category name with its coin total, defaulting to empty and zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyCategoryTotal(
    val category: String = "",
    val coins: Long = 0
)
