/*
 * Value pairing a container string with a TtpItemSlot; equality and copy cover both.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.TtpItemSlot

internal data class TtpInventorySeed(
    val container: String,
    val slot: TtpItemSlot,
)
