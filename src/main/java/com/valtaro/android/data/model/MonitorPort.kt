/*
 * Holds one decoded port entry; JSON keys "role" and "listening" fill description and open, and
 * every field has a default, so missing keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MonitorPort(
    @SerialName("role") val description: String = "",
    val port: Int = 0,
    val protocol: String = "",
    val forward: Boolean = false,
    val checkable: Boolean = false,
    @SerialName("listening") val open: Boolean = false,
)
