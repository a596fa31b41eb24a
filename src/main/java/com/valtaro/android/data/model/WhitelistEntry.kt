/*
 * Serializable whitelist record; absent string fields decode as empty strings, and absent notes
 * decode as null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WhitelistEntry(
    val platformId: String = "",
    val playerName: String = "",
    val platform: String = "",
    val notes: String? = null
)
