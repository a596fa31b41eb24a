/*
 * Describes one serializable console line; every field has a default, so missing keys decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsoleLine(
    val seq: Int = 0,
    val at: String = "",
    val level: String = "",
    val text: String = "",
)
