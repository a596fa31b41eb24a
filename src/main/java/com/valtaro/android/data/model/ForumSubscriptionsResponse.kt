/*
 * Holds one decoded page of forum subscriptions; any JSON key that is absent takes its default,
 * such as page 1 and an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumSubscriptionsResponse(
    val subscriptions: List<ForumSubscriptionEntry> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 20,
    val total: Int = 0,
    val totalPages: Int = 1,
)
