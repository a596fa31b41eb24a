package com.valtaro.android.ui.screens.playerportal

/**
 * Private, so only code in this file can use these sections.
 */
private enum class ProfileSection(val label: String) {
    OVERVIEW("Overview"), INVENTORY("Inventory"), SKILLS("Skills"), TELEPORTS("Teleports"), DELIVERIES("Deliveries"),
}
