package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Result of an install request: a summary message plus whether the app needs
 * to be restarted.
 */
@Serializable
data class DepInstallResponse(
    val ok: Boolean = false,
    val message: String = "",
    val installedVersion: String? = null,
    val restartRequired: Boolean = false
)
