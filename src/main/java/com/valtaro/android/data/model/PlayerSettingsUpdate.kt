/*
 * Carries optional player setting changes, and each field left unset defaults to null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSettingsUpdate(
  val chatColor: String? = null,
  val donorTier: String? = null,
  val econRole: String? = null
)
