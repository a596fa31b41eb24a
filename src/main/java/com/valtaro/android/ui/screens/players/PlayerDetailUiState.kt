/*
 * Holds, as one immutable value, what a player detail screen shows: a loading flag and top-level
 * error, then sections for profile, inventory, skills, stats, homes, purchases, chat and notes,
 * each with its own nullable error string, plus tab selection and inventory-action feedback.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.ChatMessage
import com.valtaro.android.data.model.HomeEntry
import com.valtaro.android.data.model.InventoryResponse
import com.valtaro.android.data.model.ItemEntry
import com.valtaro.android.data.model.PlayerNote
import com.valtaro.android.data.model.PlayerProfile
import com.valtaro.android.data.model.PlayerSkill
import com.valtaro.android.data.model.PlayerStats
import com.valtaro.android.data.model.Purchase

/**
 * Defaults describe the state before data arrives: isLoading is true, lists are empty and objects
 * and errors are null. A section error sits beside that section's data, and copy can change one
 * field while keeping the rest.
 */
data class PlayerDetailUiState(
    val isLoading: Boolean = true,
    val error: String? = null,

    // Profile
    val profile: PlayerProfile? = null,
    val avatarUrl: String? = null,

    // Inventory
    val inventory: InventoryResponse? = null,
    val inventoryError: String? = null,
    val itemCatalog: List<ItemEntry> = emptyList(),

    // Skills
    val skills: List<PlayerSkill> = emptyList(),
    val skillsError: String? = null,

    // Stats + Homes + Purchases
    val stats: PlayerStats? = null,
    val statsError: String? = null,
    val homes: List<HomeEntry> = emptyList(),
    val homesError: String? = null,
    val purchases: List<Purchase> = emptyList(),
    val purchasesError: String? = null,

    // Chat
    val chat: List<ChatMessage> = emptyList(),
    val chatError: String? = null,

    // Notes
    val notes: List<PlayerNote> = emptyList(),
    val notesError: String? = null,

    // General UI
    val selectedTab: Int = 0,
    val actionMessage: String? = null,
    val inventoryActionInProgress: Boolean = false,
    val inventoryFeedback: String? = null,
    val inventoryFeedbackIsError: Boolean = false
)
