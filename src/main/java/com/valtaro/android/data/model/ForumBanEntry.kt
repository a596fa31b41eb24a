/*
 * Holds one forum ban record for kotlinx.serialization; every field has a default, so absent keys
 * decode as zero, empty, false or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumBanEntry(
    val id: Int = 0,
    val accountId: Int = 0,
    val displayName: String = "",
    val reason: String = "",
    val bannedUntilUtc: String? = null,
    val liftedAtUtc: String? = null,
    val createdAtUtc: String = "",
    val createdBy: String = "",
    val active: Boolean = false,
)
