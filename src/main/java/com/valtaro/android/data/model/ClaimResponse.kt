/*
 * Holds a reply decoded with kotlinx.serialization; every field has a default, so keys missing
 * from the payload decode as false, zero or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Since ok defaults to false, a reply without that key reads as not ok.
 */
@Serializable
data class ClaimResponse(
    val ok: Boolean = false,
    val items: Int = 0,
    val error: String? = null,
    val remainingSeconds: Int? = null,
    val required: String? = null,
    val have: String? = null,
    val message: String? = null,
    val balance: Int? = null,
    val needed: Int? = null,
    val currency: String? = null
)
