/*
 * Decodes a list of session entries; when the field is missing, the list defaults to empty instead
 * of null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSessionsResponse(
  val sessions: List<PlayerSessionEntry> = emptyList()
)
