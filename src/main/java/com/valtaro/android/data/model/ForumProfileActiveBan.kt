/*
 * Describes an active ban; an absent untilUtc stays null, and an absent reason is empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumProfileActiveBan(
    val untilUtc: String? = null,
    val reason: String = "",
)
