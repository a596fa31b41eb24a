/*
 * Serializable outcome of an inventory removal request.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerInventoryRemoveResponse(
    val ok: Boolean = false,
    val removed: Int = 0,
    val available: Int = 0,
    val error: String? = null,
    val message: String? = null
)
