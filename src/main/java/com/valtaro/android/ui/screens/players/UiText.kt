package com.valtaro.android.ui.screens.players

/** Labels of the player extras sheet buttons. */
object UiText {
    const val playerExtrasAdmin = "ADMIN ACTIONS"
    const val playerExtrasDonor = "SET DONOR TIER"
}
