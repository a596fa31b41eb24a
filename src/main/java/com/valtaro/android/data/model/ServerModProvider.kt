/*
 * Serializable provider entry in which a missing healthy key decodes as true.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerModProvider(
    val value: String = "",
    val label: String = "",
    val count: Int = 0,
    val healthy: Boolean = true,
)
