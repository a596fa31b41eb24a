package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Callers pass the fields positionally, in this order.
 */
@Serializable
data class ServerModPrepareRequest(
    val id: String = "",
    val version: String? = null,
    val provider: String = "",
)
