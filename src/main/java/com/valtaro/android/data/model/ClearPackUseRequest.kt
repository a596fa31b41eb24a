package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * A null packId clears every pack use.
 */
@Serializable
data class ClearPackUseRequest(
    val packId: Int? = null,
)
