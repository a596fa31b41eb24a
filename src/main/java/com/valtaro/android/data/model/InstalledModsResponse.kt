/*
 * Serializable model of a server's installed-mods listing, with the detected pack and blueprint,
 * their catalog matches, warnings and the mods themselves.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing JSON fields still decode, falling back to offline,
 * read-only and empty lists.
 */
@Serializable
data class InstalledModsResponse(
    val online: Boolean = false,
    val inventorySource: String = "",
    val readOnly: Boolean = true,
    val generatedAt: String = "",
    val gameVersion: String = "",
    val detectedPackName: String? = null,
    val detectedPackCatalogMatch: ModCatalogItem? = null,
    val blueprintName: String? = null,
    val blueprintCatalogMatch: ModCatalogItem? = null,
    val warnings: List<String> = emptyList(),
    val mods: List<InstalledServerMod> = emptyList(),
)
