/*
 * Serializable wrapper holding EconomyRole entries; a missing roles field decodes as an empty
 * list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyRolesListResponse(
    val roles: List<EconomyRole> = emptyList(),
)
