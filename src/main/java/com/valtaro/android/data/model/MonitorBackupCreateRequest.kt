/*
 * Serializable request for creating a backup; includeMods is written under the key include_mods,
 * and both fields have defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MonitorBackupCreateRequest(
    @SerialName("include_mods") val includeMods: Boolean = false,
    val description: String = ""
)
