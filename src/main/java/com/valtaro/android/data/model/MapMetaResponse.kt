/*
 * Holds map metadata decoded with kotlinx.serialization; any key absent from the input falls back
 * to the default shown.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys widthPx and heightPx are read into width and height; other properties use their
 * own names as keys.
 */
@Serializable
data class MapMetaResponse(
    val worldName: String = "",
    @SerialName("widthPx") val width: Int = 0,
    @SerialName("heightPx") val height: Int = 0,
    val tileSize: Int = 256,
    val maxZoom: Int = 5,
    val minZoom: Int = 0,
    val fetchedAt: String? = null,
    val worldMinX: Int = 0,
    val worldMinZ: Int = 0,
    val worldMaxX: Int = 0,
    val worldMaxZ: Int = 0
)
