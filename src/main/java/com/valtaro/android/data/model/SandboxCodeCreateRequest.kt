/*
 * Serializable payload in which name and code must always be supplied, while description and emoji
 * default to empty strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxCodeCreateRequest(
    val name: String,
    val description: String = "",
    val emoji: String = "",
    val code: String,
)
