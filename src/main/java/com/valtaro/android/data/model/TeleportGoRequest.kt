/*
 * Serializable request body that carries the required name of the teleport to go to.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TeleportGoRequest(val name: String)
