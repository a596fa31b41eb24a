/*
 * Gathers the shop's UI state into one immutable value: the item catalog with its search and
 * category filter, the player's own shop, votes, waypoints, roles and purchases, each area with
 * its own nullable error or result text.
 */
package com.valtaro.android.ui.screens.shop

import com.valtaro.android.data.model.EconomyRole
import com.valtaro.android.data.model.MyShopResponse
import com.valtaro.android.data.model.PlayerPurchase
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.data.model.VoteStatusResponse
import com.valtaro.android.data.model.Waypoint

/**
 * A fresh instance starts with isLoading true, every list empty and every optional response or
 * message null, so it reads as still loading rather than as an empty shop; being a data class,
 * updates are made with copy.
 */
data class ShopUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val items: List<ShopItem> = emptyList(),
    val myShop: MyShopResponse? = null,
    val canManageShop: Boolean = false,
    val playerError: String? = null,
    val isPurchasing: Boolean = false,
    val playerActionMessage: String? = null,
    val searchQuery: String = "",
    val selectedCategory: String? = null,
    val adminActionMessage: String? = null,
    val voteStatus: VoteStatusResponse? = null,
    val exportJson: String? = null,
    val exportError: String? = null,
    val importResult: String? = null,
    val iconUploadResult: String? = null,
    val bulkResult: String? = null,
    val shopWaypoints: List<Waypoint> = emptyList(),
    val waypointTravelMessage: String? = null,
    val shopRoles: List<EconomyRole> = emptyList(),
    val currentShopRole: String = "",
    val roleError: String? = null,
    val roleMessage: String? = null,
    val iconVersion: Long = 0L,
    val adminBusy: Boolean = false,
    val voteStatusMessage: String? = null,
    val purchases: List<PlayerPurchase> = emptyList(),
    val purchasesError: String? = null,
)
