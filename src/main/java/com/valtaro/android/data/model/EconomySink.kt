/*
 * Serializable record pairing a source string with a Long amount, each defaulted when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomySink(
    val source: String = "",
    val amount: Long = 0,
)
