/*
 * Serializable reward entry whose absent fields decode to defaults, so amount becomes 1.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VoteRewardItem(
  val itemName: String = "",
  val amount: Int = 1,
  val localName: String = "",
  val tint: String? = null,
)
