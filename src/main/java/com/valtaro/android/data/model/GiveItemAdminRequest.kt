/*
 * Serializable body for giving one item; quantity defaults to one, while quality and magnitude may
 * stay null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GiveItemAdminRequest(
    val itemName: String,
    val quantity: Int = 1,
    val quality: Int? = null,
    val magnitude: Int? = null,
)
