/*
 * Holds a decoded give-all result; defaults let absent JSON keys decode as false, zero or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GiveAllResponse(
    val ok: Boolean = false,
    val players: Int = 0,
    val items: Int = 0,
    val delivered: Int = 0,
    val note: String? = null,
    val error: String? = null,
)
