/*
 * Carries a monitor restart's status as serializable data; every property has a default, so absent
 * fields decode to it.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Only completedAtUtc may be null; the other timestamps default to empty strings.
 */
@Serializable
data class MonitorRestartStatus(
    val restartId: String = "",
    val requestId: String = "",
    val state: String = "",
    val reason: String = "",
    val force: Boolean = false,
    val requestedAtUtc: String = "",
    val scheduledAtUtc: String = "",
    val leaseExpiresAtUtc: String = "",
    val completedAtUtc: String? = null,
    val error: String = "",
)
