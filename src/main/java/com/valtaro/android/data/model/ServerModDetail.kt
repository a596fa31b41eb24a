/*
 * Serializable mod details: every field has a default, so JSON missing any key still decodes,
 * giving empty strings, an empty list or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModDetail(
    val id: String = "",
    val displayName: String = "",
    val sources: List<ServerModSource> = emptyList(),
    val latest: ServerModLatest? = null,
)
