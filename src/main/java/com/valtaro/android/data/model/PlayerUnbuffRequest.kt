/*
 * Serializable request payload carrying one optional buff name.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * A missing buffName field decodes to null through its default.
 */
@Serializable
data class PlayerUnbuffRequest(
    val buffName: String? = null
)
