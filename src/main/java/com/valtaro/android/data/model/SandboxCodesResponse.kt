/*
 * Holds one page of sandbox codes with its paging, sort and query values, deserialized by
 * kotlinx.serialization.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Any field missing from the JSON takes its default, so a response without pageSize yields 24.
 */
@Serializable
data class SandboxCodesResponse(
    val codes: List<SandboxCode> = emptyList(),
    val total: Int = 0,
    val page: Int = 0,
    val pageSize: Int = 24,
    val sort: String = "top",
    val q: String = ""
)
