/*
 * Serializable result of a pack change: ok defaults to false, and id, slug and error default to
 * null when absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PackMutationResponse(
    val ok: Boolean = false,
    val id: Int? = null,
    val slug: String? = null,
    val error: String? = null,
)
