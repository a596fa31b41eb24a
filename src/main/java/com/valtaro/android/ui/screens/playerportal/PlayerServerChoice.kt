/*
 * Holds one selectable server; only slug and name lack defaults.
 */
package com.valtaro.android.ui.screens.playerportal

data class PlayerServerChoice(
    val slug: String,
    val name: String,
    val tenantName: String = "",
    val playerName: String = "",
    val agentOnline: Boolean = false,
    val adminPreview: Boolean = false,
)
