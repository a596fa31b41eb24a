/*
 * Serializable status record whose absent fields decode as false, or null for nextVoteUtc.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VoteStatusResponse(
  val supported: Boolean = false,
  val voted: Boolean = false,
  val claimed: Boolean = false,
  val nextVoteUtc: String? = null,
)
