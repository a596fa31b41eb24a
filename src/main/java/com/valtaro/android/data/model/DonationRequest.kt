/*
 * Serializable donation payload where donorComment and tierKey are required and amount defaults to
 * empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DonationRequest(
    val donorComment: String,
    val amount: String = "",
    val tierKey: String
)
