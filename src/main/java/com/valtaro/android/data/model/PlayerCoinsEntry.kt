/*
 * Serializable coin balance paired with a UTC time string; both fields have defaults when absent
 * from input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerCoinsEntry(val balance: Long = 0, val atUtc: String = "")
