/*
 * Holds a decoded list of player notes, and a missing notes key decodes to an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NotesListResponse(
    val notes: List<PlayerNote> = emptyList(),
)
