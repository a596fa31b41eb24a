/*
 * Holds one objective's type, description, status, current and maximum counts, and completion flag
 * as a serializable value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx.serialization decode input that omits any field.
 */
@Serializable
data class TtpChallengeObjective(val type: String = "", val description: String = "", val status: String = "", val current: Int = 0, val maximum: Int = 0, val complete: Boolean = false)
