/*
 * Serializable pair of a policy's disabled list and custom help; neither field has a default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CommandPolicySaveRequest(
    val disabled: List<String>,
    val customHelp: String,
)
