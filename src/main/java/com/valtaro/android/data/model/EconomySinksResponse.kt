/*
 * Serializable response carrying a day count, three lists of sink records and an isExact flag.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Defaults give zero days and empty lists when the input omits those fields.
 */
@Serializable
data class EconomySinksResponse(
    val days: Int = 0,
    val bySink: List<EconomySink> = emptyList(),
    val byCategory: List<EconomySinkCategory> = emptyList(),
    val perItem: List<EconomySinkItem> = emptyList(),
    val isExact: Boolean = false,
)
