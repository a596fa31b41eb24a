/*
 * Serializable catalog of buff and horde entries, where absent lists deserialize as empty lists.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FunCatalog(
    val buffs: List<BuffEntry> = emptyList(),
    val hordes: List<HordeEntry> = emptyList(),
)
