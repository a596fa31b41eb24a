/*
 * Wraps the list of targets; a missing list decodes as empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CrossTransferTargetsResponse(
    val targets: List<CrossTransferTarget> = emptyList()
)
