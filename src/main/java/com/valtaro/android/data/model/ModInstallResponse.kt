/*
 * Mod install result; every field has a default, so JSON missing keys decodes to ok false, null
 * paths/errors and zero files.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ModInstallResponse(
    val ok: Boolean = false,
    val modPath: String? = null,
    val filesExtracted: Int = 0,
    val error: String? = null
)
