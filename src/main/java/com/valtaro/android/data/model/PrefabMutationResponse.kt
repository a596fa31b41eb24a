/*
 * Serializable prefab change result; missing fields decode to false, an empty message or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PrefabMutationResponse(
    val ok: Boolean = false,
    val message: String = "",
    val error: String? = null,
    val url: String? = null
)
