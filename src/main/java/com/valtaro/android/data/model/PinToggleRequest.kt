/*
 * Serializable pair of a server slug and the pinned flag to set.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PinToggleRequest(
    val serverSlug: String,
    val pinned: Boolean
)
