/*
 * Serializable model of the server's reply to a mod prepare request.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON keys decode as false or null.
 */
@Serializable
data class ServerModPrepareResponse(
    val alreadyPrepared: Boolean = false,
    val installable: Boolean = false,
    val preparation: BlueprintPreparationJob? = null,
    val error: String? = null,
)
