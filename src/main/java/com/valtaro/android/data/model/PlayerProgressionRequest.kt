/*
 * Pairs an action string with an integer amount for serialization; neither field has a default, so
 * both are required.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerProgressionRequest(val action: String, val amount: Int)
