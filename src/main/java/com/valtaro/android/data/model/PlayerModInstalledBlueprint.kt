/*
 * Serializable record of string fields; each defaults to empty, so input missing any key still
 * decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerModInstalledBlueprint(
    val operationId: String = "",
    val modsetId: String = "",
    val slug: String = "",
    val name: String = "",
    val manifestFingerprint: String = "",
    val completedAtUtc: String = "",
)
