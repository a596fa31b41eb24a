/*
 * Holds one mod listing from the server's market as an immutable serializable record, combining
 * descriptive, compatibility, install-state and preparation-job data in one value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills keys absent from the payload
 * instead of failing; nullable fields stay null, and installState starts as "prepare" with
 * installable false.
 */
@Serializable
data class ServerModMarketItem(
    val id: String = "",
    val displayName: String = "",
    val summary: String? = null,
    val authorName: String? = null,
    val imageUrl: String? = null,
    val side: String = "Unknown",
    val provider: String = "",
    val providers: List<String> = emptyList(),
    val sourceCount: Int = 0,
    val categories: List<String> = emptyList(),
    val version: String? = null,
    val publishedAt: String? = null,
    val updatedAt: String? = null,
    val declaredGameVersions: List<String> = emptyList(),
    val compatibilityDeclared: Boolean = false,
    val compatibilityEvidence: String = "",
    val acquisition: String = "",
    val installState: String = "prepare",
    val installable: Boolean = false,
    val preparation: BlueprintPreparationJob? = null,
    val httpsSha256: String? = null,
    val latestVersion: String? = null
)
