/*
 * Serializable block entry holding a platform id, a name and a creation time as strings, each
 * defaulting to empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MailBlock(
    val blockedPlatformId: String = "",
    val blockedName: String = "",
    val createdAtUtc: String = "",
)
