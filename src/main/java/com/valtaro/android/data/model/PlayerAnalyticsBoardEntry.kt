/*
 * Serializable board entry pairing platformId and name with a Double value; absent keys take
 * defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAnalyticsBoardEntry(
  val platformId: String = "",
  val name: String = "",
  val value: Double = 0.0,
)
