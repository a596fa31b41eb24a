/*
 * One serializable ping sample: an integer ping and its time text, each defaulted when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerPingEntry(
    val ping: Int = 0,
    val atUtc: String = "",
)
