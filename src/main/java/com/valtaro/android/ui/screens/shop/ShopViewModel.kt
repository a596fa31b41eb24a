/*
 * Drives the shop screen from one ShopUiState flow: each public method either edits a few fields
 * directly or launches a coroutine on viewModelScope that calls ApiService and writes the outcome
 * back with copy. loadShop is the hub, and admin changes, imports and accepted purchases call it
 * again once the server agrees, so items and canManageShop are refreshed from the server rather
 * than patched locally. Each kind of outcome has its own message field, many with a clear method
 * for the screen to call once shown. Every write copies the latest _uiState.value, so a coroutine
 * changes only the fields it names.
 */
package com.valtaro.android.ui.screens.shop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.BuyRequest
import com.valtaro.android.data.model.ShopBulkRequest
import com.valtaro.android.data.model.ShopImportRequest
import com.valtaro.android.data.model.ShopItemRequest
import com.valtaro.android.data.model.ShopMyRoleRequest
import com.valtaro.android.data.model.WaypointTravelRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Turns a failure into display text. For an HttpException the error body is read and the first
 * "error" or "message" string field is returned, so {"message":"Not enough coins"} yields Not
 * enough coins; a body that cannot be read counts as empty. Anything else, or a body without such
 * a field, gives the exception's message, or "request failed" when that is null or blank.
 * Exceptions thrown by error() in the callers below carry their text straight through this path.
 */
internal fun shopError(error: Throwable): String {
    if (error is HttpException) {
        val body = runCatching { error.response()?.errorBody()?.string() }.getOrNull().orEmpty()
        val parsed = Regex("\"(?:error|message)\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)
        if (parsed != null) return parsed
    }
    return error.message?.takeIf { it.isNotBlank() } ?: "request failed"
}


@HiltViewModel
class ShopViewModel @Inject constructor(
    internal val api: ApiService,
) : ViewModel() {

    /**
     * Internal rather than private, so other code in the module can write the state; uiState is
     * the read-only view for the screen.
     */
    internal val _uiState = MutableStateFlow(ShopUiState())
    val uiState: StateFlow<ShopUiState> = _uiState.asStateFlow()

    /**
     * Refreshes the catalog, admin access and the player's own shop data, one call after another.
     * Only the public getShop call is fatal: its failure lands in catch and sets error. The admin
     * and player calls are wrapped in runCatching, so their failures only change what is shown.
     */
    fun loadShop(serverSlug: String, includeAdmin: Boolean = true) {
        viewModelScope.launch {
            // error and playerError are cleared first so a message from an earlier load does not
            // outlive a successful one.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null, playerError = null)
            try {
                val publicCatalog = api.getShop(serverSlug)
                // With includeAdmin false the admin request is skipped and a failed Result takes
                // its place, which makes canManageShop false; that exception is never thrown.
                val adminCatalogResult = if (includeAdmin) {
                    runCatching { api.getShopAdmin(serverSlug) }
                } else {
                    Result.failure(IllegalAccessException("player view"))
                }
                // A failed player-shop call is kept apart and reported in playerError instead of
                // replacing the catalog.
                val playerShopResult = runCatching { api.getMyShop(serverSlug) }
                val playerShop = playerShopResult.getOrNull()
                // A blank economy role falls back to the plain role; a missing one yields no role.
                val roleFromShop = playerShop?.econRole
                    ?.let { econRole -> if (econRole.isBlank()) playerShop.role else econRole }
                    .orEmpty()

                // Items come from the admin catalog when it loaded and otherwise from the public
                // one, so a failed admin call quietly shows the public list and turns management
                // off. A blank role from the player shop keeps the earlier currentShopRole, such
                // as one set by setShopRole.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    items = adminCatalogResult.getOrNull()?.items ?: publicCatalog.items,
                    canManageShop = adminCatalogResult.isSuccess,
                    playerError = playerShopResult.exceptionOrNull()?.let {
                        "Player shop details unavailable: ${it.message ?: "request failed"}"
                    },
                    myShop = playerShop,
                    currentShopRole = roleFromShop.ifBlank { _uiState.value.currentShopRole },
                )
            } catch (e: Exception) {
                // On failure the earlier items, myShop and canManageShop stay as they were; only
                // isLoading and error change.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load shop"
                )
            }
        }
    }

    /**
     * Creates an item and reloads the shop. A response id of zero or below counts as failure:
     * error() throws an IllegalStateException whose text, Create returned no item id, reaches
     * adminActionMessage through shopError.
     */
    fun createItem(serverSlug: String, req: ShopItemRequest) {
        viewModelScope.launch {
            // Each admin action follows the same pattern: set adminBusy, call the server, then
            // reload the shop on success. loadShop starts its own coroutine, so adminBusy is
            // cleared before the reload finishes.
            _uiState.value = _uiState.value.copy(adminBusy = true, adminActionMessage = null)
            try {
                val response = api.createShopItem(serverSlug, req)
                if (response.id <= 0) error("Create returned no item id")
                _uiState.value = _uiState.value.copy(adminBusy = false, adminActionMessage = "Item created")
                // The reload keeps includeAdmin true, so canManageShop is recomputed from the
                // admin call.
                loadShop(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(adminBusy = false, adminActionMessage = "Create failed: ${shopError(e)}")
            }
        }
    }

    /**
     * Same flow as createItem, but success is judged by response.ok; when ok is false the server's
     * error text, or a fixed fallback, becomes the exception message and is shown as Update
     * failed: followed by that text.
     */
    fun updateItem(serverSlug: String, id: Int, req: ShopItemRequest) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(adminBusy = true, adminActionMessage = null)
            try {
                val response = api.updateShopItem(serverSlug, id, req)
                if (!response.ok) error(response.error ?: "Update was not accepted")
                _uiState.value = _uiState.value.copy(adminBusy = false, adminActionMessage = "Item updated")
                loadShop(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(adminBusy = false, adminActionMessage = "Update failed: ${shopError(e)}")
            }
        }
    }

    /**
     * Same pattern with deleteShopItem; nothing is reloaded on failure, so a rejected delete
     * leaves the list as it was.
     */
    fun deleteItem(serverSlug: String, id: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(adminBusy = true, adminActionMessage = null)
            try {
                val response = api.deleteShopItem(serverSlug, id)
                if (!response.ok) error(response.error ?: "Delete was not accepted")
                _uiState.value = _uiState.value.copy(adminBusy = false, adminActionMessage = "Item deleted")
                loadShop(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(adminBusy = false, adminActionMessage = "Delete failed: ${shopError(e)}")
            }
        }
    }

    /**
     * Applies one action to several items at once and reports through bulkResult instead of
     * adminActionMessage. value defaults to an empty string and is sent as given. For action
     * disable and ids [4, 7, 7] the success text is disable complete for 3 items, because
     * itemIds.size counts repeated ids too.
     */
    fun bulkOp(serverSlug: String, itemIds: List<Int>, action: String, value: String = "") {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(adminBusy = true, bulkResult = null)
            try {
                val response = api.shopBulkOp(
                    serverSlug,
                    ShopBulkRequest(itemIds = itemIds, action = action, value = value)
                )
                if (!response.ok) error(response.error ?: "Bulk action was not accepted")
                _uiState.value = _uiState.value.copy(adminBusy = false, bulkResult = "$action complete for ${itemIds.size} items")
                loadShop(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(adminBusy = false, bulkResult = "Bulk $action failed: ${shopError(e)}")
            }
        }
    }

    /**
     * Fetches the export as raw JSON text and does not touch adminBusy. Both result fields are
     * cleared first, so after the call finishes only the field matching its outcome holds a value.
     */
    fun exportShop(serverSlug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(exportJson = null, exportError = null)
            try {
                val body = api.exportShop(serverSlug)
                // ExportShopJson reads the whole body with ResponseBody.string(), a blocking read,
                // so it runs on Dispatchers.IO instead of the main dispatcher that viewModelScope
                // uses.
                val json = withContext(Dispatchers.IO) { ExportShopJson(body)() }
                _uiState.value = _uiState.value.copy(exportJson = json)
            } catch (e: Exception) {
                // This uses e.message directly, not shopError, so JSON error text from the server
                // is not extracted here.
                _uiState.value = _uiState.value.copy(exportError = "Export failed: ${e.message}")
            }
        }
    }

    /**
     * Sends items with a mode, merge by default, and reloads the shop once the import is accepted.
     * The mode is echoed with its first letter raised: mode merge with 12 items gives Merge import
     * completed for 12 items.
     */
    fun importShop(serverSlug: String, items: List<ShopItemRequest>, mode: String = "merge") {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(adminBusy = true, importResult = null)
            try {
                val response = api.importShop(serverSlug, ShopImportRequest(items = items, mode = mode))
                if (!response.ok) error(response.error ?: "Import was not accepted")
                _uiState.value = _uiState.value.copy(
                    adminBusy = false,
                    importResult = "${mode.replaceFirstChar { it.uppercase() }} import completed for ${items.size} items",
                )
                loadShop(serverSlug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(adminBusy = false, importResult = "Import failed: ${shopError(e)}")
            }
        }
    }

    /**
     * Launches the upload on viewModelScope and hands the work to uploadItemIconBody along with
     * this view model; the bytes and MIME type are passed on unchanged.
     */
    fun uploadItemIcon(serverSlug: String, itemName: String, bytes: ByteArray, mimeType: String?) {
        viewModelScope.launch {
            uploadItemIconBody(
                bytes = bytes,
                viewModel = this@ShopViewModel,
                serverSlug = serverSlug,
                itemName = itemName,
                mimeType = mimeType,
            )
        }
    }

    fun deleteItemIcon(serverSlug: String, itemName: String) {
        viewModelScope.launch {
            // Resets an item's icon; unlike the other admin actions it does not reload the shop
            // afterwards.
            _uiState.value = _uiState.value.copy(adminBusy = true, iconUploadResult = null)
            try {
                val response = api.deleteItemIcon(serverSlug, itemName)
                if (!response.ok) error(response.error ?: "Icon reset was not accepted")
                // On success iconVersion takes a fresh timestamp, so its value changes even though
                // the item list stays the same.
                _uiState.value = _uiState.value.copy(
                    adminBusy = false,
                    iconVersion = System.currentTimeMillis(),
                    iconUploadResult = "Custom icon removed for $itemName",
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(adminBusy = false, iconUploadResult = "Icon delete failed: ${shopError(e)}")
            }
        }
    }

    /**
     * No loading flag is set. A failure keeps any earlier voteStatus and sets only
     * voteStatusMessage; a success clears that message.
     */
    fun loadVoteStatus(serverSlug: String) {
        viewModelScope.launch {
            try {
                val status = api.getVoteStatus(serverSlug)
                _uiState.value = _uiState.value.copy(voteStatus = status, voteStatusMessage = null)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(voteStatusMessage = "Vote status unavailable: ${shopError(e)}")
            }
        }
    }

    fun clearAdminMessage() {
        _uiState.value = _uiState.value.copy(adminActionMessage = null)
    }

    fun clearBulkResult() {
        _uiState.value = _uiState.value.copy(bulkResult = null)
    }

    fun clearExport() {
        _uiState.value = _uiState.value.copy(exportJson = null, exportError = null)
    }

    fun clearImportResult() {
        _uiState.value = _uiState.value.copy(importResult = null)
    }

    fun clearIconUploadResult() {
        _uiState.value = _uiState.value.copy(iconUploadResult = null)
    }

    /**
     * Lets the screen put its own text into iconUploadResult, the field that upload and delete
     * outcomes also use, so clearIconUploadResult clears it as well.
     */
    fun reportIconError(message: String) {
        _uiState.value = _uiState.value.copy(iconUploadResult = message)
    }

    /**
     * Sends a purchase and refreshes the shop when the server accepts it. playerName comes from
     * the last loaded myShop and is null when the player shop could not be loaded.
     */
    fun buyItem(serverSlug: String, platformId: String, itemId: Int, quantity: Int = 1) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isPurchasing = true, playerActionMessage = null)
            try {
                val buyReq = BuyRequest(
                    platformId = platformId,
                    itemId = itemId,
                    playerName = _uiState.value.myShop?.playerName,
                    quantity = quantity
                )
                val resp = api.buyItem(serverSlug, buyReq)
                // Either queued or ok counts as accepted; the message then names the purchase,
                // e.g. Purchase #42 queued for delivery. A refusal shows resp.error, or unknown
                // error when that is null.
                val accepted = resp.queued || resp.ok
                val message = if (accepted) {
                    "Purchase #${resp.purchaseId} queued for delivery"
                } else {
                    "Purchase failed: ${resp.error ?: "unknown error"}"
                }
                _uiState.value = _uiState.value.copy(isPurchasing = false, playerActionMessage = message)
                // The reload asks for the admin catalog only if the user could manage the shop
                // before, so a player without management access skips the admin request; that
                // reload still recomputes canManageShop.
                if (accepted) loadShop(serverSlug, includeAdmin = _uiState.value.canManageShop)
            } catch (e: Exception) {
                val displayedError = shopError(e)
                _uiState.value = _uiState.value.copy(isPurchasing = false, playerActionMessage = "Purchase failed: $displayedError")
            }
        }
    }

    /**
     * On failure the earlier purchases list stays and only purchasesError is set; a success clears
     * that error.
     */
    fun loadPurchases(serverSlug: String) {
        viewModelScope.launch {
            try {
                val response = api.getMyPurchases(serverSlug)
                _uiState.value = _uiState.value.copy(purchases = response.purchases, purchasesError = null)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(purchasesError = "Purchases unavailable: ${shopError(e)}")
            }
        }
    }

    /**
     * Only stores the filter text; no request is made here.
     */
    fun setSearchQuery(q: String) {
        _uiState.value = _uiState.value.copy(searchQuery = q)
    }

    fun selectCategory(cat: String?) {
        _uiState.value = _uiState.value.copy(selectedCategory = cat)
    }

    fun clearPlayerActionMessage() {
        _uiState.value = _uiState.value.copy(playerActionMessage = null)
    }

    // ── Economy roles ─────────────────────────────────────────────────────────────

    fun loadShopRoles(serverSlug: String) {
        // Loads the role list and works out the current role. The server's current value wins;
        // when it is blank, the role from the last loaded myShop is used, with a blank econRole
        // falling back to role, and with no myShop the result is empty. Unlike loadShop, an empty
        // result here does overwrite currentShopRole.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(roleError = null)
            try {
                val resp = api.getShopRoles(serverSlug)
                val current = resp.current.takeIf { it.isNotBlank() }
                    ?: _uiState.value.myShop?.econRole
                        ?.let { r -> if (r.isBlank()) _uiState.value.myShop?.role.orEmpty() else r }
                        .orEmpty()
                _uiState.value = _uiState.value.copy(
                    shopRoles = resp.roles,
                    currentShopRole = current,
                )
            } catch (e: Exception) {
                // The shown text is e.message, not shopError, so an HTTP failure shows the
                // exception text.
                _uiState.value = _uiState.value.copy(
                    roleError = "Roles unavailable: ${e.message ?: "request failed"}",
                )
            }
        }
    }

    /**
     * Sets or, with a blank slug, clears the player's economy role. When ok, the server's current
     * value is used, or roleSlug if the server sends it blank; a rejected request keeps the old
     * role and shows resp.error.
     */
    fun setShopRole(serverSlug: String, roleSlug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(roleMessage = null)
            try {
                val resp = api.setShopMyRole(serverSlug, ShopMyRoleRequest(slug = roleSlug))
                _uiState.value = _uiState.value.copy(
                    currentShopRole = if (resp.ok) resp.current.ifBlank { roleSlug } else _uiState.value.currentShopRole,
                    roleMessage = if (resp.ok) {
                        if (roleSlug.isBlank()) "Economy role cleared" else "Economy role updated"
                    } else {
                        "Role update failed: ${resp.error ?: "unknown error"}"
                    },
                )
            } catch (e: Exception) {
                // A thrown exception leaves currentShopRole untouched and only sets roleMessage.
                _uiState.value = _uiState.value.copy(
                    roleMessage = "Role update failed: ${e.message ?: "request failed"}",
                )
            }
        }
    }

    fun clearRoleMessage() {
        _uiState.value = _uiState.value.copy(roleMessage = null)
    }

    // ── Waypoints ─────────────────────────────────────────────────────────────────

    fun loadShopWaypoints(serverSlug: String) {
        // Loads the waypoint list. A failure keeps any earlier list and reports through
        // waypointTravelMessage, the field that travel outcomes also use, so a later travel call
        // clears it.
        viewModelScope.launch {
            try {
                val response = api.getShopWaypoints(serverSlug)
                _uiState.value = _uiState.value.copy(shopWaypoints = response.waypoints)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    waypointTravelMessage = "Waypoints unavailable: ${e.message ?: "request failed"}",
                )
            }
        }
    }

    /**
     * Asks the server to move the player to the named waypoint. A rejection takes its text from
     * error, then message, then a fixed fallback; the success text only confirms that the request
     * was accepted.
     */
    fun travelToWaypoint(serverSlug: String, name: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(waypointTravelMessage = null)
            try {
                val response = api.goWaypoint(serverSlug, WaypointTravelRequest(name))
                if (!response.ok) error(response.error ?: response.message ?: "Travel was rejected")
                _uiState.value = _uiState.value.copy(waypointTravelMessage = "Travelling to $name")
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(waypointTravelMessage = "Travel failed: ${e.message}")
            }
        }
    }

    fun clearWaypointMessage() {
        _uiState.value = _uiState.value.copy(waypointTravelMessage = null)
    }
}
