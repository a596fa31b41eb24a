package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * A null untilUtc is a ban without an end date.
 */
@Serializable
data class ForumBanNotice(
    val untilUtc: String? = null,
)
