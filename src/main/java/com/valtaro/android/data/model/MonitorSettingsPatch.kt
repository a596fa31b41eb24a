/*
 * Serializable patch with two optional fields, both null by default; sandboxCode uses the serial
 * key sandbox_code.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MonitorSettingsPatch(
    val properties: Map<String, String>? = null,
    @SerialName("sandbox_code") val sandboxCode: String? = null,
)
