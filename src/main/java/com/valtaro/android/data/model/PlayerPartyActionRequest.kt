/*
 * Holds one party action request for kotlinx.serialization: only action is required, and every
 * other field defaults to null or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Whether fields left at their defaults appear in encoded output depends on the serialization
 * format's settings.
 */
@Serializable
data class PlayerPartyActionRequest(
    val action: String,
    val buffId: String? = null,
    val itemName: String? = null,
    val quantity: Int = 0,
    val quality: Int? = null,
    val magnitude: Int? = null,
    val delta: Int = 0,
    val currency: String? = null,
    val hordeId: String? = null
)
