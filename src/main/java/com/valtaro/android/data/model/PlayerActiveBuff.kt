/*
 * Serializable buff record; defaults let absent fields decode, and secsLeft may be null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerActiveBuff(
    val id: String = "",
    val label: String = "",
    val secsLeft: Int? = null
)
