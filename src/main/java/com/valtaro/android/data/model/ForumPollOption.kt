package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent JSON fields decode to zero or empty instead of failing.
 */
@Serializable
data class ForumPollOption(
    val id: Int = 0,
    val label: String = "",
    val sortOrder: Int = 0,
    val votes: Int = 0,
) {
    /** The option id as a string key. */
    val key: String get() = id.toString()
    /** Display text; same as [label]. */
    val text: String get() = label
}
