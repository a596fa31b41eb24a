/*
 * Serializable request body that carries a single message string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AdminMessageRequest(val message: String)
