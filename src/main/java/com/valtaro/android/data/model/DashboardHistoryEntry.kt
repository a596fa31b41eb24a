package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A single dashboard history point. */
@Serializable
data class DashboardHistoryEntry(
    val at: Long = 0,
    @SerialName("cpu") val cpu: Double = 0.0,
    @SerialName("procMemMb") val procMemMb: Double = 0.0,
    @SerialName("fps") val fps: Double = 0.0,
    val online: Int = 0,
    val zombies: Int = 0,
    val animals: Int = 0,
)
