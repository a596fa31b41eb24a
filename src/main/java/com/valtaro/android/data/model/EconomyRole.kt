package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A purchasable role. */
@Serializable
data class EconomyRole(
    val slug: String = "",
    val label: String = "",
    @SerialName("command") val chatCommand: String = "",
    val chatPrefix: String = "",
    val color: String = "",
    val cost: Int = 0,
    val usesPerDay: Int = 0,
    val usesPerPurchase: Int = 0,
    val canHealSelf: Boolean = false,
    val healAmount: Int = 0,
    val healCooldownSec: Int = 0,
    val canRepairHeld: Boolean = false,
    val repairPercent: Int = 0,
    val repairCooldownSec: Int = 0,
    val enabled: Boolean = true,
    val sortOrder: Int = 0,
    val actionsJson: String = "[]",
)
