/*
 * Describes one mod listed by a provider, with its releases, as a serializable value in which
 * every field has a default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when a field is absent: side becomes Unknown, required strings
 * become empty, and lists become empty.
 */
@Serializable
data class ServerModSource(
    val provider: String = "",
    val title: String = "",
    val summary: String? = null,
    val authorName: String? = null,
    val projectUrl: String = "",
    val imageUrl: String? = null,
    val side: String = "Unknown",
    val categories: List<String> = emptyList(),
    val updatedAt: String? = null,
    val releases: List<ServerModRelease> = emptyList(),
)
