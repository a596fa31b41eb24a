/*
 * Mod install request; name serializes as modName, while url and expected size default to empty
 * and zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ModInstallRequest(
    @SerialName("modName") val name: String,
    val url: String = "",
    val expectedSizeBytes: Long = 0
)
