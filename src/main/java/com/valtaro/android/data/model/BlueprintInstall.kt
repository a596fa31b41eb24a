/*
 * Install reply; missing fields decode as false and a default-constructed progress object.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BlueprintInstall(
    val accepted: Boolean = false,
    val idempotent: Boolean = false,
    val operation: BlueprintInstallProgress = BlueprintInstallProgress(),
)
