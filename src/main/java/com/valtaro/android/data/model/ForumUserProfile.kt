/*
 * Holds one forum user's profile as plain values for kotlinx.serialization, with join and
 * last-seen times kept as unparsed strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input missing any key and fills in zero, an
 * empty string, false or null.
 */
@Serializable
data class ForumUserProfile(
    val accountId: Int = 0,
    val displayName: String = "",
    val avatarUrl: String? = null,
    val steamId: String = "",
    val isStaff: Boolean = false,
    val joinedAtUtc: String = "",
    val lastSeenAtUtc: String? = null,
    val bio: String = "",
    val signatureHtml: String = "",
    val signatureMarkdown: String? = null,
    val topicCount: Int = 0,
    val replyCount: Int = 0,
    val likesReceived: Int = 0
)
