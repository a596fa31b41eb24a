/*
 * Holds an owned entity's ids and last known position, with a flag saying whether a position
 * exists.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when input omits any of them.
 */
@Serializable
data class TtpOwnedEntity(
    val entityId: Int = 0,
    val classId: Int = 0,
    val hasLastKnownPosition: Boolean = false,
    val lastKnownPosition: TtpVector3 = TtpVector3(),
)
