package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys still decode; the getter-only properties below
 * are never serialized.
 */
@Serializable
data class ForumPoll(
    val id: Int = 0,
    val question: String = "",
    val maxChoices: Int = 1,
    val isClosed: Boolean = false,
    val closesAtUtc: String? = null,
    val voterCount: Int = 0,
    val options: List<ForumPollOption> = emptyList(),
    val totalVotes: Int = 0,
    val myOptionIds: List<Int> = emptyList(),
) {
    /** First option id the signed-in user voted for (null when they haven't). */
    val myVote: String? get() = myOptionIds.firstOrNull()?.toString()

    /** Alias of `isClosed`. */
    val closed: Boolean get() = isClosed
}
