/*
 * Serializable quest record; every property has a default, so decoding tolerates absent keys, with
 * sharedOwnerId becoming -1.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TtpQuest(
    val id: String = "",
    val state: String = "",
    val phase: Int = 0,
    val questCode: Int = 0,
    val sharedOwnerId: Int = -1,
    val position: TtpVector3 = TtpVector3()
)
