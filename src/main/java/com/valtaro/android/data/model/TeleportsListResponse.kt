/*
 * Holds a serializable response listing saved teleports under the homes key.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * If the homes field is missing, it decodes as an empty list.
 */
@Serializable
data class TeleportsListResponse(val homes: List<SavedTeleport> = emptyList())
