package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// ── Horde ─────────────────────────────────────────────────────────────────────

@Serializable
data class SpawnHordeEntity(
    val name: String = "",
    val category: String = "other"
)
