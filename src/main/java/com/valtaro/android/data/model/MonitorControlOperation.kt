/*
 * Holds one monitor control operation for kotlinx.serialization; every field has a default, so
 * decoding accepts input that omits any key.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Only sentAtUtc and completedAtUtc can be null; every other field defaults to an empty string.
 */
@Serializable
data class MonitorControlOperation(
    val operationId: String = "",
    val requestId: String = "",
    val kind: String = "",
    val state: String = "",
    val requestedAtUtc: String = "",
    val sentAtUtc: String? = null,
    val completedAtUtc: String? = null,
    val error: String = "",
)
