/*
 * Pairing code with its expiry, server slug and permission flags; absent fields decode as empty
 * strings or false.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MonitorPairCode(
  val code: String = "",
  val expiresAtUtc: String = "",
  val serverSlug: String = "",
  val allowControl: Boolean = false,
  val allowLifecycle: Boolean = false,
)
