package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// ─── Teleport models ──────────────────────────────────────────────────────────

@Serializable
data class TeleportRequest(val platformId: String, val x: Int, val y: Int, val z: Int)
