/*
 * Serializable named x, y, z position with an id; any field absent from the input decodes to an
 * empty name or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeEntry(
    val name: String = "",
    val x: Int = 0,
    val y: Int = 0,
    val z: Int = 0,
    val id: Int = 0,
)
