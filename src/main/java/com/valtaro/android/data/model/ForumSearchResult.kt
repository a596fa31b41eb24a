/*
 * One serializable page of forum search entries; missing fields decode to defaults, giving an
 * empty first page.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForumSearchResult(
    val results: List<ForumSearchEntry> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 25,
    val totalPages: Int = 0,
)
