/*
 * Serializable whitelist request: only platformId is required, while playerName and notes default
 * to empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WhitelistRequest(
    val platformId: String,
    val playerName: String = "",
    val notes: String = "",
)
