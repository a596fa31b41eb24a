/*
 * Holds a serializable pair of integer region coordinates, rx and rz.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RegionRef(
    val rx: Int,
    val rz: Int,
)
