/*
 * Holds a deserialized plugin listing; an absent plugins field becomes an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PluginsListResponse(
    val plugins: List<TenantPlugin> = emptyList(),
)
