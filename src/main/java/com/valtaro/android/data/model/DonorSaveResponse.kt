/*
 * Serializable result of a donor save; missing fields decode as failure, an empty config and no
 * error.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DonorSaveResponse(
    val ok: Boolean = false,
    val config: DonorSavedConfig = DonorSavedConfig(),
    val error: String? = null,
)
