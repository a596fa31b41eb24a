/*
 * Serializable request body holding a single required enabled flag, with no default value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AgentAutoUpdateRequest(
    val enabled: Boolean
)
