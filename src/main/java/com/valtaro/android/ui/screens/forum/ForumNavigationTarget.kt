/*
 * Pairs a topic id with a page number; the page defaults to 1 when a caller leaves it out.
 */
package com.valtaro.android.ui.screens.forum

data class ForumNavigationTarget(
    val topicId: Int,
    val page: Int = 1,
)
