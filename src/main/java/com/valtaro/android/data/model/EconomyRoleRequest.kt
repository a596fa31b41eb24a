package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Тело запроса экономической роли. */
@Serializable
data class EconomyRoleRequest(
    val slug: String,
    val label: String,
    @SerialName("command") val chatCommand: String,
    val chatPrefix: String,
    val color: String,
    val cost: Int,
    val usesPerDay: Int,
    val usesPerPurchase: Int,
    val canHealSelf: Boolean,
    val healAmount: Int,
    val healCooldownSec: Int,
    val canRepairHeld: Boolean,
    val repairPercent: Int,
    val repairCooldownSec: Int,
    val enabled: Boolean,
    val sortOrder: Int,
    val actionsJson: String
)
