/*
 * Serializable request payload that applies one action string to a list of platform ids, with
 * optional parameters for that action.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Unset parameters default to null, except quantity, which defaults to 1, and delta, which
 * defaults to 0.
 */
@Serializable
data class PlayersBulkActionRequest(
    val platformIds: List<String>,
    val action: String,
    val itemName: String? = null,
    val quantity: Int = 1,
    val quality: Int? = null,
    val magnitude: Int? = null,
    val delta: Int = 0,
    val currency: String? = null,
    val buffId: String? = null,
    val reason: String? = null,
    val expiresAtUtc: String? = null
)
