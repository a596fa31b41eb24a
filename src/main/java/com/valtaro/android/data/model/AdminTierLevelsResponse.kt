package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// ─── Admin: Tier-Level Analyse ─────────────────────────────────────────
// Backend-Antwort: { "enabled": Boolean }

@Serializable
data class AdminTierLevelsResponse(
    val enabled: Boolean = false
)
