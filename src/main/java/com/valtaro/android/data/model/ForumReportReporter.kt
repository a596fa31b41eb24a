/*
 * Carries a reporter's numeric id and display name, both defaulted when absent from serialized
 * input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumReportReporter(
    val id: Int = 0,
    val displayName: String = "",
)
