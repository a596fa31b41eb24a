/*
 * Serializable wipe reply; missing ok and queued fields decode as false, and a missing error
 * decodes as null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WipeInventoryResponse(
    val ok: Boolean = false,
    val queued: Boolean = false,
    val error: String? = null
)
