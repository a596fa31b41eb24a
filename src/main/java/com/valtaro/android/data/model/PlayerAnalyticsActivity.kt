/*
 * Serializable activity record; every field has a default, so decoding accepts absent keys, and
 * city, country and asn may be null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAnalyticsActivity(
  val whenUtc: String = "",
  val action: String = "",
  val detail: String = "",
  val actorName: String = "",
  val city: String? = null,
  val country: String? = null,
  val asn: String? = null,
)
