/*
 * Serializable response in which missing keys fall back to false, null or an empty string, and the
 * JSON key role fills current.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShopMyRoleResponse(
    val ok: Boolean = false,
    val error: String? = null,
    @SerialName("role") val current: String = "",
)
