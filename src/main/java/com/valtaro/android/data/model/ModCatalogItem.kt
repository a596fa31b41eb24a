/*
 * Holds one mod catalog entry as an immutable serializable record; because every property has a
 * default, decoding leaves missing keys at those defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent side becomes "Unknown", never null; sourceCount and sourceLinks are set independently.
 */
@Serializable
data class ModCatalogItem(
    val id: String = "",
    val displayName: String = "",
    val summary: String? = null,
    val authorName: String? = null,
    val imageUrl: String? = null,
    val side: String = "Unknown",
    val providers: List<String> = emptyList(),
    val sourceCount: Int = 0,
    val gameVersions: List<String> = emptyList(),
    val updatedAt: String? = null,
    val sourceLinks: List<ModSourceLink> = emptyList()
)
