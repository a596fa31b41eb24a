/*
 * Serializable waypoint at integer coordinates; each field has a default, so input missing any
 * field still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Waypoint(
    val name: String = "",
    val x: Int = 0,
    val y: Int = 0,
    val z: Int = 0,
    val createdByName: String = "",
    val createdAtUtc: String = "",
    val color: String = "#F2B84B"
)
