/*
 * Serializable wrapper around one optional ServerModTarget; a missing target key decodes as null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModInstallRequest(
    val target: ServerModTarget? = null,
)
