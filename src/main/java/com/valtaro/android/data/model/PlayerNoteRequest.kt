/*
 * Serializes just the note text, under the JSON key body.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerNoteRequest(
    @SerialName("body") val note: String
)
