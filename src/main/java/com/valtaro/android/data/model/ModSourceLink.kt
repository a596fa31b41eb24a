/*
 * Serializable pairing of provider and project URL; defaults let either field be omitted when
 * decoding.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ModSourceLink(
    val provider: String = "",
    val projectUrl: String = ""
)
