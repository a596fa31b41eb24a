/*
 * Serializable peak value with its UTC time string; defaults let either field be absent when
 * decoding.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SessionConcurrencyPeak(
    val value: Int = 0,
    val atUtc: String = "",
)
