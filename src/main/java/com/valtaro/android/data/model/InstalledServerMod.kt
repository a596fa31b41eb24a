/*
 * Holds one installed mod's record as a plain serializable value: file and DLL counts, manifest
 * metadata, an optional catalog match and flags for updating or removing it, with no logic of its
 * own.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills any key missing from the input
 * instead of failing. gameCompatibility falls back to "unknown" rather than an empty string.
 * catalogMatch requires ModCatalogItem to be serializable as well.
 */
@Serializable
data class InstalledServerMod(
    val folder: String = "",
    val internalName: String = "",
    val displayName: String = "",
    val version: String = "",
    val author: String = "",
    val description: String = "",
    val website: String = "",
    val manifestSha256: String = "",
    val sizeBytes: Long = 0,
    val fileCount: Int = 0,
    val dllCount: Int = 0,
    val hasAssets: Boolean = false,
    val controlMod: Boolean = false,
    val truncated: Boolean = false,
    val modifiedAt: String? = null,
    val warnings: List<String> = emptyList(),
    val catalogMatch: ModCatalogItem? = null,
    val matchConfidence: String = "",
    val gameCompatibility: String = "unknown",
    val detectedPackMember: Boolean = false,
    val blueprintManaged: Boolean = false,
    val managedCanonicalId: String? = null,
    val managedOperationKind: String = "",
    val latestVersion: String? = null,
    val updateAvailable: Boolean = false,
    val canUpdate: Boolean = false,
    val canRemove: Boolean = false
)
