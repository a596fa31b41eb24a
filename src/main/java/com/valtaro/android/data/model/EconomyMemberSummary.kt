/*
 * Serializable slug and name pair; defaults let decoding succeed when either key is absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyMemberSummary(
    val slug: String = "",
    val name: String = "",
)
