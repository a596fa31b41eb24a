/*
 * Serializable game version entry; absent fields decode as empty string, false or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintGameVersion(
    val version: String = "",
    val available: Boolean = false,
    val label: String? = null,
    val isCurrent: Boolean = false,
)
