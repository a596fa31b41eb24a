/*
 * Serializable donation record where every field has a default and the activation fields may be
 * null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Donation(
    val id: Int = 0,
    val donorComment: String = "",
    val amount: String = "",
    val tierKey: String = "",
    val createdAtUtc: String = "",
    val activatedBySteamId: String? = null,
    val activatedAtUtc: String? = null
)
