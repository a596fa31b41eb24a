package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// ── Player buffs ──────────────────────────────────────────────────────────

@Serializable
data class PlayerBuffRequest(val buffId: String)
