/*
 * Serializable entry of id, label, emoji and kind strings, each empty when missing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BuffEntry(
    val id: String = "",
    val label: String = "",
    val emoji: String = "",
    val kind: String = ""
)
