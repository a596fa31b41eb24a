/*
 * Serializable request body with one action string, which has no default and so must always be
 * supplied.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerResetRequest(
    val action: String
)
