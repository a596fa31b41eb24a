/*
 * Describes one moderation action as a kotlinx.serialization record.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to defaults: empty strings, null subject and details.
 */
@Serializable
data class ModerationRecentAction(
    val whenUtc: String = "",
    val action: String = "",
    val actorName: String = "",
    val subject: String? = null,
    val details: String? = null,
)
