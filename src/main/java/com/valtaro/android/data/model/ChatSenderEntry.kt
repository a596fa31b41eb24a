/*
 * Holds one chat sender's identity and count as a serializable value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding accept input that omits any field.
 */
@Serializable
data class ChatSenderEntry(
    val platformId: String = "",
    val name: String = "",
    val count: Int = 0,
)
