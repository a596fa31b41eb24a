/*
 * Describes one blueprint catalog entry for kotlinx serialization, and because every property has
 * a default, decoding still succeeds when keys are absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to empty strings or lists, zero, false or null, so a missing preparation job
 * leaves preparation null.
 */
@Serializable
data class BlueprintCatalogItem(
    val id: String = "",
    val displayName: String = "",
    val summary: String? = null,
    val authorName: String? = null,
    val imageUrl: String? = null,
    val side: String = "",
    val providers: List<String> = emptyList(),
    val sourceCount: Int = 0,
    val updatedAt: String = "",
    val prepared: Boolean = false,
    val readyToPin: Boolean = false,
    val gameVersions: List<String> = emptyList(),
    val compatibilityEvidence: String = "",
    val preparation: BlueprintPreparationJob? = null
)
