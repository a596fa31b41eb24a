/*
 * Pairs a start and end Int with a query string, and gets value equality and copy from being a
 * data class.
 */
package com.valtaro.android.ui.screens.forum

data class ForumMentionToken(
    val start: Int,
    val end: Int,
    val query: String,
)
