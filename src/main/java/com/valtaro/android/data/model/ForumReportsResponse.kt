/*
 * One page of forum reports with their counts; an absent counts object decodes as a default
 * ForumReportCounts.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReportsResponse(
    val reports: List<ForumReport> = emptyList(),
    val counts: ForumReportCounts = ForumReportCounts(),
    val page: Int = 1,
    val totalPages: Int = 1,
)
