/*
 * Serializable body naming a reset kind; kind has no default, so it must always be given.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerResetClaimRequest(
    val kind: String
)
