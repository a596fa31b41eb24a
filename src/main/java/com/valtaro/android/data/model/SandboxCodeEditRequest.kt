/*
 * Serializable edit payload for sandbox code where each of the four fields is nullable and
 * defaults to null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SandboxCodeEditRequest(
    val name: String? = null,
    val description: String? = null,
    val emoji: String? = null,
    val code: String? = null,
)
