/*
 * Serializable pairing of a masterSlug with member strings; both fields default to empty, so
 * omitted keys still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyMemberRequest(
    val masterSlug: String = "",
    val members: List<String> = emptyList(),
)
