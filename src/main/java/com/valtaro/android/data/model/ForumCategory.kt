/*
 * Holds one forum category as a kotlinx-serializable value; every property has a default, so
 * decoding accepts input missing any field.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent fields become null for latestTopic, lastActivityUtc and officialLabel, true for isActive,
 * and zero, empty or false elsewhere.
 */
@Serializable
data class ForumCategory(
    val id: Int = 0,
    val slug: String = "",
    val name: String = "",
    val description: String = "",
    val topicCount: Int = 0,
    val replyCount: Int = 0,
    val latestTopic: ForumTopicSummary? = null,
    val sortOrder: Int = 0,
    val icon: String = "",
    val postLockedToStaff: Boolean = false,
    val lastActivityUtc: String? = null,
    val officialLabel: String? = null,
    val isActive: Boolean = true,
)
