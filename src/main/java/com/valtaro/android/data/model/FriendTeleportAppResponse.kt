/*
 * Serializable result; absent keys decode to false, empty string, empty list or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FriendTeleportAppResponse(
    val ok: Boolean = false,
    val message: String = "",
    val messages: List<String> = emptyList(),
    val error: String? = null
)
