/*
 * Serializable grouping of breakdown changes under one category and icon, all defaulting empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxBreakdownCategory(
    val category: String = "",
    val icon: String = "",
    val changes: List<SandboxBreakdownChange> = emptyList()
)
