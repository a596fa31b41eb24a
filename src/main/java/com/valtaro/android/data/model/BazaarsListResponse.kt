/*
 * Decodes a bazaars list response; an absent bazaars field becomes an empty list.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class BazaarsListResponse(
    val bazaars: List<Bazaar> = emptyList()
)
