/*
 * Carries a monitor mutation's outcome flags, optional operation and error text.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so payloads lacking keys still decode, reading false or null.
 */
@Serializable
data class MonitorMutationResponse(
    val accepted: Boolean = false,
    val idempotent: Boolean = false,
    val saved: Boolean = false,
    val restartNeeded: Boolean = false,
    val revoked: Boolean = false,
    val operation: MonitorControlOperation? = null,
    val error: String? = null,
)
