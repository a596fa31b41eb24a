/*
 * Serializable notification record; each field has a default, so decoding can omit any of them.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BazaarNotification(
    val id: Int = 0,
    val type: String = "",
    val message: String = "",
    val read: Boolean = false,
    val createdAt: String = ""
)
