/*
 * Holds one forum report: the reporter, the target, the reason and status, and optional resolution
 * details.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field; status then falls
 * back to "open".
 */
@Serializable
data class ForumReport(
    val id: Int = 0,
    val reason: String = "",
    val status: String = "open",
    val createdAtUtc: String = "",
    val reporter: ForumReportReporter = ForumReportReporter(),
    val target: ForumReportTarget = ForumReportTarget(),
    val resolvedBy: String? = null,
    val resolvedAtUtc: String? = null,
    val resolutionNote: String? = null
)
