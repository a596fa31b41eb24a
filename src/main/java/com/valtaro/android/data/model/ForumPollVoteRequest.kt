/*
 * Serializable request body listing the option ids chosen in a poll vote.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumPollVoteRequest(val optionIds: List<Int>)
