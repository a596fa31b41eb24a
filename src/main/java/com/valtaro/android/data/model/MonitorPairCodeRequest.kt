/*
 * Serializable permission flags for a pair-code request; both default to true unless set.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MonitorPairCodeRequest(
  val allowControl: Boolean = true,
  val allowLifecycle: Boolean = true,
)
