/*
 * Bundles the outcomes of nine separate fetches for one player. Each outcome is a Kotlin Result
 * holding either the value or the thrown failure, so each source's success or error can be read on
 * its own.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.ChatMessage
import com.valtaro.android.data.model.HomeEntry
import com.valtaro.android.data.model.InventoryResponse
import com.valtaro.android.data.model.ItemEntry
import com.valtaro.android.data.model.PlayerNote
import com.valtaro.android.data.model.PlayerSkill
import com.valtaro.android.data.model.PlayerStats
import com.valtaro.android.data.model.Purchase

/**
 * Visible only inside its module. The avatar's success value is itself nullable, so a successful
 * fetch may still carry no avatar string.
 */
internal data class PlayerDetailSources(
    val avatar: Result<String?>,
    val inventory: Result<InventoryResponse>,
    val itemCatalog: Result<List<ItemEntry>>,
    val skills: Result<List<PlayerSkill>>,
    val stats: Result<PlayerStats>,
    val homes: Result<List<HomeEntry>>,
    val purchases: Result<List<Purchase>>,
    val chat: Result<List<ChatMessage>>,
    val notes: Result<List<PlayerNote>>,
)
