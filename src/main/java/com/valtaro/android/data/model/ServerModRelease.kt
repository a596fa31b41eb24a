/*
 * Holds one serializable mod release; every field has a default, so input missing any key still
 * decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModRelease(
    val version: String = "",
    val publishedAt: String? = null,
    val gameVersions: List<String> = emptyList(),
    val channel: String = "",
)
