/*
 * Serializable request body that carries the required name of the teleport to delete.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TeleportDeleteRequest(val name: String)
