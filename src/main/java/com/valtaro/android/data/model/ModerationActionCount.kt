/*
 * Serializable pairing of an action name with its count; defaults allow omitted fields when
 * decoding.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ModerationActionCount(
    val action: String = "",
    val count: Int = 0
)
