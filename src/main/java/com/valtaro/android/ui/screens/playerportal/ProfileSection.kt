package com.valtaro.android.ui.screens.playerportal

/**
 * The sections of the portal's Profile tab.
 */
internal enum class ProfileSection(val label: String) {
    OVERVIEW("Overview"), INVENTORY("Inventory"), SKILLS("Skills"), TELEPORTS("Teleports"), DELIVERIES("Deliveries"),
}
