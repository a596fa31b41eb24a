/*
 * Serializable economy role list plus a current string; absent fields default to empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ShopRolesResponse(
    val roles: List<EconomyRole> = emptyList(),
    val current: String = ""
)
