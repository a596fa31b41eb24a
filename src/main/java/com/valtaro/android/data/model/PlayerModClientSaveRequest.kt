/*
 * Serializable enabled flag and modset slug; both are required, having no defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerModClientSaveRequest(
    val enabled: Boolean,
    val modsetSlug: String,
)
