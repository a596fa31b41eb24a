package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Server config save endpoint response.
 */
@Serializable
data class ServerConfigSaveResponse(
    val ok: Boolean = false,
    val changed: Int = 0,
    val slug: String = "",
    val name: String = "",
    val description: String = "",
    val coinName: String = "Coins",
    val goldName: String = "Gold",
    val secondaryCurrencyEnabled: Boolean = false,
    val error: String? = null
)
