/*
 * Serializable object carrying one reset flag, which is true unless set otherwise.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DonorResetRequest(
    val reset: Boolean = true
)
