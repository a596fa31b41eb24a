/*
 * Serializable integer x, y, z coordinate; any omitted axis decodes as zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MapClaimBlock(
    val x: Int = 0,
    val y: Int = 0,
    val z: Int = 0,
)
