/*
 * Kotlinx-serializable holder for a version, provider, compatibility flag and reason; the defaults
 * let decoding succeed when a field is missing.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModLatest(
    val version: String = "",
    val provider: String = "",
    val compatibilityDeclared: Boolean = false,
    val reason: String = "",
)
