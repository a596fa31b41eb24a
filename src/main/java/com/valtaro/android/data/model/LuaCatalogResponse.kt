/*
 * Serializable catalog payload; every field has a default, so JSON missing any of these keys still
 * decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LuaCatalogResponse(
    val plugins: List<LuaCatalogEntry> = emptyList(),
    val fetchedAt: String? = null,
    val error: String? = null,
    val hubUrl: String = "",
)
