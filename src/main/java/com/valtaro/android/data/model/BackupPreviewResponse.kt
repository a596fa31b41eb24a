/*
 * Serializable backup preview with untyped meta JSON values, an integer per table key and a tenant
 * slug; missing fields decode empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class BackupPreviewResponse(
    val meta: Map<String, JsonElement> = emptyMap(),
    val tables: Map<String, Int> = emptyMap(),
    val currentTenantSlug: String = ""
)
