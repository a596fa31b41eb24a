package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * A null durationDays is a ban without an end date.
 */
@Serializable
data class ForumBanRequest(
    val accountId: Int = 0,
    val durationDays: Int? = null,
    val reason: String? = null,
)
