package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * A blueprint modset with its mod entries and optional server config.
 */
@Serializable
data class BlueprintModset(
    val id: String = "",
    val slug: String = "",
    val name: String = "",
    val summary: String? = null,
    val gameVersion: String = "",
    val modCount: Int = 0,
    val clientModCount: Int = 0,
    val hasServerConfig: Boolean = false,
    val hasSandboxConfig: Boolean = false,
    val manifestFingerprint: String = "",
    val testedGameVersion: String? = null,
    val testedGameBuildId: String? = null,
    val validatedAt: String = "",
    val workerVersion: String = "",
    val publishedAt: String = "",
    val ownerIdentity: String = "",
    val state: String = "",
    val entries: List<BlueprintModsetEntry> = emptyList(),
    val serverConfig: BlueprintServerConfig? = null,
    val createdAt: String = "",
    val updatedAt: String = "",
    val submittedAt: String? = null,
    val isVerified: Boolean = false,
)
