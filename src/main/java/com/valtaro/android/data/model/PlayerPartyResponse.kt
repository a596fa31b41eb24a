/*
 * Party lookup result where found and inParty default to false and members defaults to empty when
 * absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerPartyResponse(
    val found: Boolean = false,
    val inParty: Boolean = false,
    val members: List<PlayerPartyMember> = emptyList(),
)
