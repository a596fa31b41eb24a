/*
 * Serializable request holding a level, an optional name and a removal flag, each with a default.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerGameAdminRequest(val level: Int = 0, val name: String? = null, val remove: Boolean = false)
