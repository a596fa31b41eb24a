/*
 * Draws the player market as tabs driven by one MarketViewModel. MarketScreen collects the view
 * model's ui state and picks the tab. It reloads data through a LaunchedEffect whose keys depend
 * on the active tab. Every tab reads the same MarketUiState and sends user actions back to the
 * view model along with the server slug. The purchase dialog's listing and quantity are owned by
 * MarketScreen and passed down to BrowseTab. The admin tab copies the loaded config into local
 * states and builds a MarketAdminConfigRequest from them on Save.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.MarketAdminConfig
import com.valtaro.android.data.model.MarketAdminConfigRequest
import com.valtaro.android.data.model.MarketListing
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugePanel

/**
 * Player market: browse listings (search, tag, seller and quality filters, paging, recent sales),
 * manage own listings and unpriced items, exchange coins and gold and, for admins, the settings.
 */
@Composable
fun MarketScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    isAdminOrSenior: Boolean = false,
    viewModel: MarketViewModel = hiltViewModel(),
) {
    // ui is re-read on every emission, so the reload lambda and the filters list below are rebuilt
    // with current values on each recomposition.
    val ui by viewModel.ui.collectAsState()
    // LaunchedEffect compares keys with equals, and lists compare element by element, so changing
    // any one of these five values makes a new, unequal key.
    val filters = listOf(ui.searchQuery, ui.tagFilter, ui.sellerFilter, ui.qualityFilter, ui.page)
    // Browse reloads on every filter or page change; the other tabs load once when opened.
    val reload = {
        when (ui.activeTab) {
            // Tab 0 is Browse and tab 3 is Settings. Tabs 1 and 2 (My listings, Exchange), and any
            // other index, all load through loadMine.
            0 -> viewModel.loadMarket(serverSlug)
            3 -> viewModel.loadAdminConfig(serverSlug)
            else -> viewModel.loadMine(serverSlug)
        }
    }
    // Outside Browse the third key is null, so filter changes there restart nothing, while
    // switching tab or server always restarts the effect. Example: typing in search on tab 0
    // changes searchQuery, the filters list differs, and loadMarket runs again.
    LaunchedEffect(serverSlug, ui.activeTab, if (ui.activeTab == 0) filters else null) { reload() }
    // The listing being bought. A non-null value opens the purchase dialog at the end of this
    // function, and the value lives only as long as this composable stays in composition.
    val buying = remember { mutableStateOf<MarketListing?>(null) }
    // Starts at 1 and changes only through the dialog's field, which clamps each edit to the
    // chosen listing's range.
    val quantity = remember { mutableIntStateOf(1) }
    // Settings exists only for admins or seniors, as index 3. Everyone else gets three tabs.
    val tabs = listOf("Browse", "My listings", "Exchange") + if (isAdminOrSenior) listOf("Settings") else emptyList()

    // The subtitle falls back to the slug when the server name is missing or blank.
    ScreenScaffold(
        "Market",
        ui.state?.serverName?.ifBlank { null } ?: serverSlug,
        onNavigateBack,
        actions = { TextButton(onClick = reload) { Text("Refresh") } },
    ) {
        Column(Modifier.fillMaxSize()) {
            // coerceIn keeps the highlighted index inside the tab list. For example, activeTab 3
            // with only three tabs highlights index 2.
            TabRow(selectedTabIndex = ui.activeTab.coerceIn(0, tabs.size - 1), containerColor = RefugePanel, contentColor = RefugeAmber) {
                tabs.forEachIndexed { i, label -> Tab(ui.activeTab == i, onClick = { viewModel.setTab(i) }, text = { Text(label) }) }
            }
            // Action results and errors stack above the tab content. A null value draws nothing.
            ui.actionMessage?.let { InlineNotice(it, RefugeAmber) }
            ui.error?.let { InlineNotice(it, RefugeBlood) }
            // The loading text sits above the content rather than replacing it, so the previously
            // loaded data stays visible while reloading.
            if (ui.loading) Text("Loading…", Modifier.padding(10.dp), color = RefugeAsh)
            when (ui.activeTab) {
                0 -> BrowseTab(ui, viewModel, serverSlug, buying)
                1 -> MineTab(ui, viewModel, serverSlug)
                2 -> ExchangeTab(ui, viewModel, serverSlug)
                3 -> {
                    // Settings shows its own admin error, and it renders the editor only once a
                    // config has loaded.
                    ui.adminError?.let { InlineNotice(it, RefugeBlood) }
                    ui.adminConfig?.let { AdminTab(it) { req -> viewModel.saveAdminConfig(serverSlug, req) } }
                }
            }
        }
    }
    // The dialog is drawn outside the scaffold, so it overlays any tab. The quantity range is
    // 1..max(available, 1), so a listing with available 0 still gives the valid range 1..1 instead
    // of an inverted one.
    buying.value?.let { listing ->
        AlertDialog(
            onDismissRequest = { buying.value = null },
            confirmButton = { ListingsListBuyButton(viewModel, serverSlug, listing, quantity, buying).Content() },
            dismissButton = { TextButton(onClick = { buying.value = null }) { Text("Cancel") } },
            title = { Text("Buy ${listing.name.ifBlank { listing.itemName }}", color = RefugeBone) },
            text = { CompactIntField("Quantity (max ${listing.available})", quantity.intValue, { quantity.intValue = it.coerceIn(1, listing.available.coerceAtLeast(1)) }) },
            containerColor = RefugePanel,
        )
    }
}

/**
 * Puts the filter controls in the first list item. When market state exists, it adds the listing
 * rows, the pager and recent sales. Filter callbacks only call view model setters; the reload
 * itself comes from the effect keys in MarketScreen.
 */
@Composable
private fun BrowseTab(ui: MarketUiState, vm: MarketViewModel, slug: String, buying: MutableState<MarketListing?>) {
    val state = ui.state
    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item {
            OutlinedTextField(ui.searchQuery, { vm.setSearch(it) }, Modifier.fillMaxWidth().padding(horizontal = 10.dp), label = { Text("Search") }, singleLine = true)
            Row(Modifier.padding(horizontal = 10.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Tag chips come from the loaded listings, with blanks dropped. The selected tag
                // is appended so its chip stays visible even when no loaded listing carries it,
                // and distinct removes repeats.
                val tags = state?.listings?.map { it.tag }?.filter { it.isNotBlank() }.orEmpty()
                // All is selected exactly when no tag filter is set.
                FilterChip(ui.tagFilter == null, { vm.setTagFilter(null) }, { Text("All") })
                (tags + listOfNotNull(ui.tagFilter)).distinct().forEach { tag ->
                    FilterChip(ui.tagFilter == tag, { vm.setTagFilter(tag) }, { Text(tag) })
                }
            }
            Row(Modifier.padding(horizontal = 10.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Quality chips are fixed at Q1 to Q6. Any quality clears the filter.
                FilterChip(ui.qualityFilter == null, { vm.setQualityFilter(null) }, { Text("Any quality") })
                (1..6).forEach { q -> FilterChip(ui.qualityFilter == q, { vm.setQualityFilter(q) }, { Text("Q$q") }) }
            }
            // This chip appears only while a seller filter is set, and tapping it clears that
            // filter.
            ui.sellerFilter?.let { FilterChip(true, { vm.setSellerFilter(null) }, { Text("Seller: $it ✕") }, Modifier.padding(horizontal = 10.dp)) }
        }
        if (state != null) {
            val listings = state.listings
            // Each row gets the whole list, its index and the shared buying state from
            // MarketScreen.
            items(listings.size) { index -> with(ListingsListItem(listings, slug, state, vm, buying)) { Item(index) } }
            // The pager row follows the listings and exists only when state has loaded.
            item { with(ListingsListPagerItem(vm, state)) { Item() } }
            // The header is skipped when there are no recent sales.
            if (state.recent.isNotEmpty()) item { Text("Recent sales", Modifier.padding(10.dp), color = RefugeAmber) }
            items(state.recent) { sale ->
                Text("${sale.buyer} bought ${sale.qty}× ${sale.item} from ${sale.seller} for ${sale.total}", Modifier.padding(horizontal = 10.dp), color = RefugeAsh, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Lists the player's listings, each with an editable price, followed by their unpriced items.
 * Every row keeps a local price draft keyed by its id, and nothing is sent until a button is
 * pressed. All buttons are disabled while ui.busyAction is set.
 */
@Composable
private fun MineTab(ui: MarketUiState, vm: MarketViewModel, slug: String) {
    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        ui.state?.let { s -> item { Text("Earned ${s.sellerEarned} · ${s.pendingCount} unpriced", Modifier.padding(10.dp), color = RefugeAsh) } }
        items(ui.myListings) { listing ->
            val price = remember(listing.id) { mutableIntStateOf(listing.price) }
            Surface(Modifier.fillMaxWidth().padding(horizontal = 10.dp), color = RefugePanel) {
                Column(Modifier.padding(10.dp)) {
                    Text("${listing.name.ifBlank { listing.itemName }} ×${listing.available} · ${listing.price}", color = RefugeBone)
                    CompactIntField("Price", price.intValue, { price.intValue = it })
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        Button(enabled = ui.busyAction == null, onClick = { vm.setPrice(slug, listing.id, price.intValue) }) { Text("Set price") }
                        OutlinedButton(enabled = ui.busyAction == null, onClick = { vm.delist(slug, listing.id, false) }) { Text("Delist") }
                    }
                }
            }
        }
        // Errors about unpriced items show inside the list, separate from the screen-wide error.
        ui.pendingError?.let { item { InlineNotice(it, RefugeBlood) } }
        if (ui.pending.isNotEmpty()) item { Text("Unpriced items", Modifier.padding(10.dp), color = RefugeAmber) }
        items(ui.pending) { p ->
            val price = remember(p.id) { mutableIntStateOf(p.suggested.coerceAtLeast(p.floor)) }
            Surface(Modifier.fillMaxWidth().padding(horizontal = 10.dp), color = RefugePanel) {
                Column(Modifier.padding(10.dp)) {
                    Text("${p.name.ifBlank { p.itemName }} ×${p.available} · floor ${p.floor}", color = RefugeBone)
                    CompactIntField("Price", price.intValue, { price.intValue = it })
                    // Listing an unpriced item uses the same setPrice call as repricing, with the
                    // pending item's id.
                    Button(enabled = ui.busyAction == null, onClick = { vm.setPrice(slug, p.id, price.intValue) }) { Text("List") }
                }
            }
        }
    }
}

/**
 * Converts between coins and gold. The direction is passed as a string and the amount comes from
 * one local draft. Before state loads, the balance reads 0 with the default currency names.
 */
@Composable
private fun ExchangeTab(ui: MarketUiState, vm: MarketViewModel, slug: String) {
    val amount = remember { mutableIntStateOf(1) }
    val s = ui.state
    Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Balance: ${s?.coins ?: 0} ${s?.coinName ?: "Coins"} / ${s?.gold ?: 0} ${s?.goldName ?: "Gold"}", color = RefugeBone)
        s?.exchange?.let { Text("1 gold = ${it.coinsPerGold} coins · sell at ${it.sellPercent}%", color = RefugeAsh, fontSize = 12.sp) }
        // Clearing the field reads as 0, which coerceAtLeast turns back into 1.
        CompactIntField("Amount", amount.intValue, { amount.intValue = it.coerceAtLeast(1) })
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Both buttons send the same amount and differ only in the direction string.
            Button(enabled = ui.busyAction == null, onClick = { vm.exchange(slug, "coins_to_gold", amount.intValue) }) { Text("Buy gold") }
            OutlinedButton(enabled = ui.busyAction == null, onClick = { vm.exchange(slug, "gold_to_coins", amount.intValue) }) { Text("Sell gold") }
        }
    }
}

/**
 * Copies the loaded config into editable states keyed on config, so a newly loaded config discards
 * any unsaved edits.
 */
@Composable
private fun AdminTab(config: MarketAdminConfig, onSave: (MarketAdminConfigRequest) -> Unit) {
    val enabled = remember(config) { mutableStateOf(config.marketEnabled) }
    val currency = remember(config) { mutableStateOf(config.marketCurrency) }
    // Index order: 0 econ floor pct, 1 floor min, 2 floor max, 3 floor base, 4 floor per quality,
    // 5 fee percent, 6 scan seconds, 7 coins per gold, 8 sell percent, 9 daily cap. The call below
    // relies on this order.
    val ints = remember(config) {
        listOf(
            config.marketEconFloorPct, config.marketFloorMin, config.marketFloorMax, config.marketFloorBase,
            config.marketFloorPerQuality, config.marketFeePercent, config.marketScanSeconds,
            config.exchangeCoinsPerGold, config.exchangeSellPercent, config.exchangeDailyCapCoins,
        ).map { mutableIntStateOf(it) }
    }
    val exchange = remember(config) { mutableStateOf(config.exchangeEnabled) }
    LazyColumn(
        Modifier.fillMaxSize().padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = MarketConfigEditorItems(
            config, enabled, currency, ints[0], ints[1], ints[2], ints[3], ints[4], ints[5], ints[6],
            exchange, ints[7], ints[8], ints[9], onSave,
        ),
    )
}

/** The settings editor rows, in the order of [MarketAdminConfigRequest], then Save. */
internal fun marketConfigEditorItems(
    config: MarketAdminConfig,
    enabled: MutableState<Boolean>,
    currency: MutableState<String>,
    econFloor: MutableIntState,
    floorMin: MutableIntState,
    floorMax: MutableIntState,
    floorBase: MutableIntState,
    floorQuality: MutableIntState,
    fee: MutableIntState,
    scan: MutableIntState,
    exchange: MutableState<Boolean>,
    coinsPerGold: MutableIntState,
    sellPercent: MutableIntState,
    dailyCap: MutableIntState,
    onSave: (MarketAdminConfigRequest) -> Unit,
    scope: LazyListScope,
) = with(scope) {
    // Every numeric field here yields 0 to 999999999, since CompactIntField keeps at most nine
    // digits.
    item { with(MarketConfigNotice(config)) { Item() } }
    item { LabeledSwitch("Market enabled", enabled) }
    item { with(CurrencyItem(currency, config)) { Content() } }
    item { with(EconomyFloorItem(econFloor, floorMin)) { Content() } }
    item { with(FloorLimitsItem(floorMax, floorBase)) { Content() } }
    item { with(QualityFeeItem(floorQuality, fee)) { Content() } }
    item { with(ScanIntervalItem(scan)) { Content() } }
    item { LabeledSwitch("Gold exchange enabled", exchange) }
    item {
        // Coins per gold is kept at 1 or more and sell percent within 0..100. For example, typing
        // 250 for Sell % stores 100.
        NumberPair("Coins per gold", coinsPerGold.intValue, { coinsPerGold.intValue = it.coerceAtLeast(1) }, "Sell %", sellPercent.intValue, { sellPercent.intValue = it.coerceIn(0, 100) })
    }
    // Zero is allowed and, per the label, means no cap.
    item { CompactIntField("Daily cap (coins, 0 none)", dailyCap.intValue, { dailyCap.intValue = it.coerceAtLeast(0) }) }
    item {
        // Reads every state at click time and passes the values positionally, so their order must
        // match the MarketAdminConfigRequest constructor. The states are not reset after saving.
        Button(onClick = {
            onSave(
                MarketAdminConfigRequest(
                    enabled.value, currency.value, econFloor.intValue, floorMin.intValue, floorMax.intValue,
                    floorBase.intValue, floorQuality.intValue, fee.intValue, scan.intValue, exchange.value,
                    coinsPerGold.intValue, sellPercent.intValue, dailyCap.intValue,
                ),
            )
        }) { Text("Save settings") }
    }
}

/**
 * Writes only to the given local state; nothing is sent from here.
 */
@Composable
private fun LabeledSwitch(label: String, state: MutableState<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Switch(checked = state.value, onCheckedChange = { state.value = it })
        Text(label, Modifier.padding(start = 8.dp), color = RefugeBone)
    }
}

/**
 * Two integer fields side by side, each given half the row through equal weights.
 */
@Composable
internal fun NumberPair(label1: String, value1: Int, onChange1: (Int) -> Unit, label2: String, value2: Int, onChange2: (Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Column(Modifier.weight(1f)) { CompactIntField(label1, value1, onChange1) }
        Column(Modifier.weight(1f)) { CompactIntField(label2, value2, onChange2) }
    }
}

/** Digits only; an empty field reads as 0. */
@Composable
internal fun CompactIntField(label: String, value: Int, onChange: (Int) -> Unit) {
    // The field shows value.toString(), not the raw text, so every keystroke is reparsed:
    // non-digits are dropped and at most nine digits are kept, which always fits in an Int.
    // Example: typing 12a3 yields 123, and 0042 shows as 42.
    OutlinedTextField(
        value = value.toString(),
        onValueChange = { text -> onChange(text.filter { it.isDigit() }.take(9).toIntOrNull() ?: 0) },
        label = { Text(label, fontSize = 11.sp) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

@Composable
internal fun InlineNotice(text: String, color: Color) {
    // Uses one color for the text and for a 12% alpha background.
    Surface(Modifier.fillMaxWidth(), color = color.copy(alpha = 0.12f)) { Text(text, Modifier.padding(10.dp), color = color, fontSize = 12.sp) }
}

/**
 * Both chip labels show the config's currency names as plain text.
 */
@Composable
internal fun CoinsChipLabel(config: MarketAdminConfig) = Text(config.coinName)

@Composable
internal fun GoldChipLabel(config: MarketAdminConfig) = Text(config.goldName)

/**
 * Falls back to the item name when the listing name is blank. The seller name is the tap target
 * for onSellerClick.
 */
@Composable
internal fun MarketListingCard(listing: MarketListing, slug: String, currencyName: String, onBuy: () -> Unit, onSellerClick: () -> Unit) {
    Surface(Modifier.fillMaxWidth().padding(horizontal = 10.dp), color = RefugePanel) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(listing.name.ifBlank { listing.itemName }, color = RefugeBone)
                Text("Q${listing.quality} · ×${listing.available} · ${listing.price} $currencyName", color = RefugeAsh, fontSize = 12.sp)
                Text(listing.sellerName, Modifier.clickable(onClick = onSellerClick), color = RefugeAmber, fontSize = 12.sp)
            }
            Button(onClick = onBuy) { Text("Buy") }
        }
    }
}
