package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.InventorySlot

/** An inventory slot picked together with the section it belongs to. */
internal data class InventorySelection(val section: String, val slot: InventorySlot)
