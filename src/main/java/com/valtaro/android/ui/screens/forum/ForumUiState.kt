/*
 * Describes the whole forum screen as one immutable value: lists of categories, topics, replies,
 * search hits, reports, bans and notifications, with page counters and loading flags for many of
 * them and error strings for a few. Every field has a default, so the no-argument constructor
 * gives a starting state with empty lists, false flags, empty strings and null optional values.
 * Because it is a data class, a new state can be built with copy() by naming only the fields that
 * change, and two states are equal when all their fields match.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumBanEntry
import com.valtaro.android.data.model.ForumCategory
import com.valtaro.android.data.model.ForumMentionUser
import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.ForumPost
import com.valtaro.android.data.model.ForumPresenceUser
import com.valtaro.android.data.model.ForumReport
import com.valtaro.android.data.model.ForumReportCounts
import com.valtaro.android.data.model.ForumSearchEntry
import com.valtaro.android.data.model.ForumTag
import com.valtaro.android.data.model.ForumTopic
import com.valtaro.android.data.model.ForumTopicSummary
import com.valtaro.android.data.model.ForumUserProfileResponse

/**
 * Most page counters start at 1 with a total of 1, so a fresh list reads as page 1 of 1. Search is
 * the exception: searchTotal and searchTotalPages default to 0, so an untouched search reads as
 * zero results over zero pages while searchPage is still 1. Each section has its own loading flag,
 * so any one can be set in a copy without touching the others. reportStatus starts as "open",
 * reportCounts starts from ForumReportCounts() with no arguments, and forumBannedUntilUtc starts
 * null beside forumBanned false.
 */
data class ForumUiState(
    val loading: Boolean = false,
    val categoriesLoading: Boolean = false,
    val latestLoading: Boolean = false,
    val subscriptionsLoading: Boolean = false,
    val searchLoading: Boolean = false,
    val categoryTopicsLoading: Boolean = false,
    val categoryTopicsError: String? = null,
    val topicRawLoading: Boolean = false,
    val tagsLoading: Boolean = false,
    val notificationsLoading: Boolean = false,
    val notificationsError: String? = null,
    val reportsLoading: Boolean = false,
    val bansLoading: Boolean = false,
    val categories: List<ForumCategory> = emptyList(),
    val latestTopics: List<ForumTopicSummary> = emptyList(),
    val subscriptions: List<ForumTopicSummary> = emptyList(),
    val subscriptionsPage: Int = 1,
    val subscriptionsTotalPages: Int = 1,
    val presence: List<ForumPresenceUser> = emptyList(),
    val tags: List<String> = emptyList(),
    val forumTags: List<ForumTag> = emptyList(),
    val searchQuery: String = "",
    val searchResults: List<ForumSearchEntry> = emptyList(),
    val searchTotal: Int = 0,
    val searchPage: Int = 1,
    val searchTotalPages: Int = 0,
    val searchActive: Boolean = false,
    val searchCategory: String? = null,
    val searchTag: String? = null,
    val searchAuthor: String = "",
    val searchTitlesOnly: Boolean = false,
    val searchSolvedOnly: Boolean = false,
    val mentionSuggestions: List<ForumMentionUser> = emptyList(),
    val mentionsLoading: Boolean = false,
    val mentionQuery: String = "",
    val categorySlug: String = "",
    val categoryTopics: List<ForumTopicSummary> = emptyList(),
    val categoryTotalPages: Int = 1,
    val categoryPage: Int = 1,
    val topic: ForumTopic? = null,
    val topicReplies: List<ForumPost> = emptyList(),
    val topicRaw: String = "",
    val topicPage: Int = 1,
    val topicTotalPages: Int = 1,
    val canModerate: Boolean = false,
    val isForumAdmin: Boolean = false,
    val openReports: Int = 0,
    val signedIn: Boolean = false,
    val forumBannedUntilUtc: String? = null,
    val forumBanned: Boolean = false,
    val createdTopicId: Int? = null,
    val editingReplyId: Int? = null,
    val editingReplyRaw: String = "",
    val reports: List<ForumReport> = emptyList(),
    val reportCounts: ForumReportCounts = ForumReportCounts(),
    val reportStatus: String = "open",
    val reportPage: Int = 1,
    val reportTotalPages: Int = 1,
    val bans: List<ForumBanEntry> = emptyList(),
    val banPage: Int = 1,
    val banTotalPages: Int = 1,
    val busyAction: String? = null,
    val adminAccessDenied: Boolean = false,
    val requiresSetup: Boolean = false,
    val navigationTarget: ForumNavigationTarget? = null,
    val scrollToReplyId: Int? = null,
    val previewHtml: String = "",
    val previewLoading: Boolean = false,
    val uploadUrl: String? = null,
    val profileLoading: Boolean = false,
    val profileResponse: ForumUserProfileResponse? = null,
    val notificationCount: Int = 0,
    val notifications: List<ForumNotification> = emptyList(),
    val activeTab: Int = 0,
    val error: String? = null,
    val actionMessage: String? = null
)
