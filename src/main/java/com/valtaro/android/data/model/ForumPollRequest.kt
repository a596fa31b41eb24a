/*
 * Serializable data for a new poll: question, option texts, choice limit (default 1) and optional
 * closing days.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumPollRequest(
    val question: String,
    val options: List<String>,
    val maxChoices: Int = 1,
    val closesDays: Int? = null,
)
