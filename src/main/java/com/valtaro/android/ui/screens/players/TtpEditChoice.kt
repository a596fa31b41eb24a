/*
 * Value pairing a label with a field name; equality compares both strings.
 */
package com.valtaro.android.ui.screens.players

internal data class TtpEditChoice(
    val label: String,
    val field: String,
)
