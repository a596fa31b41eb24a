/*
 * Shows and edits the Discord settings for one tenant and, when a server slug is given, that
 * server's channel routing and status-embed branding. The main composable asks the view model to
 * load on entry, then draws from one uiState snapshot: a spinner while loading, otherwise the tab
 * picked in the tab row. The bot tab keeps its edits in local state keyed on the loaded config and
 * sends them all as one request on save. The routing and branding tabs instead push each edit into
 * the view model through copy lambdas and save what it holds. Errors and success messages from the
 * view model show once in a snackbar and are then cleared.
 */
package com.valtaro.android.ui.screens.discord

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.DiscordBranding
import com.valtaro.android.data.model.DiscordChannelEntry
import com.valtaro.android.data.model.DiscordConfigRequest
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel

// ── Main Screen ────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscordConfigScreen(
    tenantSlug: String,
    serverSlug: String?,
    onNavigateBack: () -> Unit,
    viewModel: DiscordConfigViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection stops reading state while the screen is stopped; every tab below
    // renders from this single snapshot rather than querying the view model itself.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // Index into tabTitles: 0 is BOT, 1 ROUTING, 2 BRANDING. It is held with plain remember, so it
    // survives recomposition but starts again at 0 when the composition is recreated.
    var selectedTabIndex by remember { mutableIntStateOf(0) }

    // Server-level tabs only exist when a server is selected
    val tabTitles = if (serverSlug == null) listOf("BOT") else listOf("BOT", "ROUTING", "BRANDING")

    // Keyed on both slugs, so switching tenant or server triggers a fresh load, while ordinary
    // recompositions with the same pair never reload.
    LaunchedEffect(tenantSlug, serverSlug) {
        viewModel.load(tenantSlug, serverSlug)
    }

    // Snackbar for messages
    LaunchedEffect(uiState.error) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessages
        // runs only after the user has seen it. Clearing drops the key back to null, which lets a
        // later identical message change the key and show again.
        uiState.error?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessages()
        }
    }
    // Runs as its own effect, so a success message is not lost when an error is pending; calls to
    // showSnackbar on one host state wait their turn rather than overlapping.
    LaunchedEffect(uiState.successMessage) {
        uiState.successMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessages()
        }
    }

    // The outer Scaffold only hosts the snackbar and sets the background; title, subtitle and the
    // back action go to ScreenScaffold below.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = RefugeMidnight
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            ScreenScaffold(
                title = "Discord",
                subtitle = tenantSlug,
                onNavigateBack = onNavigateBack
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // The tab row is drawn outside the loading branch, so it stays visible and
                    // switchable while data is still arriving.
                    PrimaryTabRow(
                        selectedTabIndex = selectedTabIndex,
                        containerColor = RefugePanel,
                        contentColor = RefugeAmber
                    ) {
                        tabTitles.forEachIndexed { index, title ->
                            Tab(
                                selected = selectedTabIndex == index,
                                onClick = { selectedTabIndex = index },
                                text = {
                                    Text(
                                        text = title,
                                        fontWeight = if (selectedTabIndex == index) FontWeight.Bold else FontWeight.Normal
                                    )
                                }
                            )
                        }
                    }

                    when {
                        // While isLoading is true no tab content is composed, so the remembered
                        // fields in BotConfigTab leave composition and are rebuilt from config
                        // after each load.
                        uiState.isLoading -> Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = RefugeAmber)
                        }
                        else -> when (selectedTabIndex) {
                            // Index 0 and any index beyond 2 both land on the bot tab. The 1 and 2
                            // branches check serverSlug again so the server tabs never get a null
                            // slug; with a null slug those branches draw nothing.
                            0 -> BotConfigTab(uiState, tenantSlug, viewModel)
                            1 -> if (serverSlug != null) RoutingTab(uiState, serverSlug, viewModel)
                            2 -> if (serverSlug != null) BrandingTab(uiState, serverSlug, viewModel)
                            else -> BotConfigTab(uiState, tenantSlug, viewModel)
                        }
                    }
                }
            }
        }
    }
}

// ── Bot Config Tab ────────────────────────────────────────────────────

@Composable
private fun BotConfigTab(
    state: DiscordConfigUiState,
    tenantSlug: String,
    viewModel: DiscordConfigViewModel
) {
    // Until a config has loaded the tab returns early and draws nothing, so no blank fields can be
    // edited and saved over real values.
    val config = state.config ?: return
    val uriHandler = LocalUriHandler.current

    // Every field is remembered with config as key, so a new config object, for example after a
    // save and reload, resets each field to the loaded values and drops unsaved edits. The token
    // is never prefilled from config; it always starts blank.
    var botToken by remember(config) { mutableStateOf("") }
    // Null ids become empty strings so each text field always has a value; on save these are sent
    // back as empty strings, not null.
    var guildId by remember(config) { mutableStateOf(config.guildId ?: "") }
    var chatBridgeId by remember(config) { mutableStateOf(config.chatBridgeChannelId ?: "") }
    var adminRoleId by remember(config) { mutableStateOf(config.adminRoleId ?: "") }
    var enabled by remember(config) { mutableStateOf(config.enabled) }
    var adminChannelId by remember(config) { mutableStateOf(config.adminChannelId ?: "") }
    var statusChannelId by remember(config) { mutableStateOf(config.statusChannelId ?: "") }
    var adminChatChannelId by remember(config) { mutableStateOf(config.adminChatChannelId ?: "") }
    var language by remember(config) { mutableStateOf(config.language) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Status card: the guildBound flag drives both the heading text and its colour, and
        // sharedBotMode picks the second line.
        CompactCard {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = if (config.guildBound) "GUILD CONNECTED" else "GUILD NOT CONNECTED",
                        color = if (config.guildBound) OnlineGreen else RefugeAmber,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = if (config.sharedBotMode) "Shared ValtaRo" else "Tenant-owned bot",
                        color = RefugeAsh,
                        fontSize = 10.sp
                    )
                }
                // The switch only changes local state; the enabled flag reaches the server only
                // with the rest of the fields when SAVE TENANT CONFIG is pressed.
                Switch(
                    checked = enabled,
                    onCheckedChange = { enabled = it }
                )
            }

            // takeIf turns the invite URL into null once the guild is bound, so the button appears
            // only when an invite URL exists and no guild is bound yet.
            config.sharedBotInviteUrl?.takeIf { !config.guildBound }?.let { inviteUrl ->
                Button(
                    onClick = { uriHandler.openUri(inviteUrl) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight)
                ) {
                    Text("Add Bot To Guild")
                }
            }

            // Tenants on the shared bot that are not self-hosted cannot enter a token or guild id;
            // they see the bound guild id, or nothing while unbound. Any other case, self-host or
            // a tenant-owned bot, gets both editable fields.
            if (!config.isSelfHost && config.sharedBotMode) {
                if (config.guildBound) {
                    Text(
                        text = "Guild ${config.guildId}",
                        color = RefugeAsh,
                        fontSize = 10.sp
                    )
                }
            } else {
                // The label tells the user a token already exists when hasOwnToken is set; leaving
                // the field blank then sends null on save.
                OutlinedTextField(
                    value = botToken,
                    onValueChange = { botToken = it },
                    label = {
                        Text(
                            if (config.hasOwnToken) "BOT TOKEN (already set — leave blank to keep)"
                            else "BOT TOKEN"
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )

                // Non-digit characters are dropped as they are typed or pasted, so pasting "id:
                // 42" stores "42".
                OutlinedTextField(
                    value = guildId,
                    onValueChange = { guildId = it.filter { c -> c.isDigit() } },
                    label = { Text("GUILD ID") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
            }
        }

        // The pickers below set tenant-wide channels; the ROUTING tab's per-server picks override
        // them, as that tab's hint text states.
        Text(
            text = "TENANT FALLBACK ROUTING",
            color = RefugeAmber,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp
        )
        CompactCard {
            // All four pickers share the one availableChannels list; with an empty list each
            // picker works as a plain digits-only text field.
            ChannelPicker(
                label = "Chat bridge",
                value = chatBridgeId,
                channels = state.availableChannels,
                onChange = { chatBridgeId = it }
            )
            ChannelPicker(
                label = "Admin events",
                value = adminChannelId,
                channels = state.availableChannels,
                onChange = { adminChannelId = it }
            )
            ChannelPicker(
                label = "Status embeds",
                value = statusChannelId,
                channels = state.availableChannels,
                onChange = { statusChannelId = it }
            )
            ChannelPicker(
                label = "Admin chat",
                value = adminChatChannelId,
                channels = state.availableChannels,
                onChange = { adminChatChannelId = it }
            )
            // Role choices come from state.availableRoles, and any rolesError is shown beneath
            // this picker.
            RolePicker(
                value = adminRoleId,
                state = state,
                onChange = { adminRoleId = it }
            )
            // Language is sent exactly as typed, with no trimming or check here.
            OutlinedTextField(
                value = language,
                onValueChange = { language = it },
                label = { Text("Language") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )
        }

        // Builds the whole request from the local fields. A blank token becomes null and a blank
        // role becomes null, while blank guild and channel ids go as empty strings. Example: token
        // "", role "  ", guild "" gives botToken = null, adminRoleId = null, guildId = "". The
        // button is disabled while state.isSaving is true.
        Button(
            onClick = {
                viewModel.saveTenantConfig(
                    tenantSlug,
                    DiscordConfigRequest(
                        botToken = botToken.ifBlank { null },
                        guildId = guildId,
                        chatBridgeChannelId = chatBridgeId,
                        adminRoleId = adminRoleId.takeIf { it.isNotBlank() },
                        enabled = enabled,
                        adminChannelId = adminChannelId,
                        statusChannelId = statusChannelId,
                        adminChatChannelId = adminChatChannelId,
                        language = language
                    )
                )
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isSaving,
            colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight)
        ) {
            Text("SAVE TENANT CONFIG")
        }
        Spacer(Modifier.height(24.dp))
    }
}

// ── Routing Tab ───────────────────────────────────────────────────────

@Composable
private fun RoutingTab(
    state: DiscordConfigUiState,
    serverSlug: String,
    viewModel: DiscordConfigViewModel
) {
    // No local copy here: fields read straight from view-model state, and each edit goes through
    // updateServerChannels so the field redraws from the updated state.
    val routing = state.serverChannelsConfig

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = "Server routes override tenant fallbacks and prevent cross-server chat bleed.",
            color = RefugeAsh,
            fontSize = 10.sp
        )
        CompactCard {
            // Each onChange passes a copy lambda that replaces a single field, leaving every other
            // route and toggle as it was.
            ChannelPicker(
                label = "Chat bridge",
                value = routing.chatBridgeChannelId,
                channels = state.availableChannels,
                onChange = { id -> viewModel.updateServerChannels { it.copy(chatBridgeChannelId = id) } }
            )
            ChannelPicker(
                label = "Admin events",
                value = routing.adminChannelId,
                channels = state.availableChannels,
                onChange = { id -> viewModel.updateServerChannels { it.copy(adminChannelId = id) } }
            )
            ChannelPicker(
                label = "Status embeds",
                value = routing.statusChannelId,
                channels = state.availableChannels,
                onChange = { id -> viewModel.updateServerChannels { it.copy(statusChannelId = id) } }
            )
            ChannelPicker(
                label = "Admin chat",
                value = routing.adminChatChannelId,
                channels = state.availableChannels,
                onChange = { id -> viewModel.updateServerChannels { it.copy(adminChatChannelId = id) } }
            )
            ChannelPicker(
                label = "Anti-cheat alerts",
                value = routing.antiCheatChannelId,
                channels = state.availableChannels,
                onChange = { id -> viewModel.updateServerChannels { it.copy(antiCheatChannelId = id) } }
            )
            // Toggles follow the same pattern as the pickers: the new Boolean is copied into the
            // routing held by the view model.
            ToggleRow(
                label = "Scheduled status embeds",
                checked = routing.statusEmbedEnabled,
                onCheckedChange = { enabled -> viewModel.updateServerChannels { it.copy(statusEmbedEnabled = enabled) } }
            )
            ToggleRow(
                label = "Combine economy cluster status",
                checked = routing.combineClusterStatus,
                onCheckedChange = { enabled -> viewModel.updateServerChannels { it.copy(combineClusterStatus = enabled) } }
            )
        }

        // Saves the routing the view model currently holds for this server slug; it is disabled
        // while state.isSaving is true.
        Button(
            onClick = { viewModel.saveServerChannels(serverSlug) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isSaving,
            colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight)
        ) {
            Text("SAVE SERVER ROUTING")
        }
        Spacer(Modifier.height(24.dp))
    }
}

// ── Branding Tab ──────────────────────────────────────────────────────

@Composable
private fun BrandingTab(
    state: DiscordConfigUiState,
    serverSlug: String,
    viewModel: DiscordConfigViewModel
) {
    // Defaults only feed placeholder hints; nothing here copies them into branding, so an empty
    // field stays empty.
    val branding = state.branding
    val defaults = state.brandingDefaults

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = "Blank text and colors use the live server defaults shown as hints.",
            color = RefugeAsh,
            fontSize = 10.sp
        )
        CompactCard {
            ToggleRow(
                label = "Enable custom branding",
                checked = branding.enabled,
                onCheckedChange = { viewModel.updateBranding { b -> b.copy(enabled = it) } }
            )
            // While branding is disabled these four fields are hidden, but their values remain in
            // the branding state.
            if (branding.enabled) {
                // Unlike colours and labels, these fields store input as typed, untrimmed, so
                // clearing one stores "" rather than null.
                BrandField("Footer", branding.footerText, defaults.statusFooter) { viewModel.updateBranding { b -> b.copy(footerText = it) } }
                BrandField("Thumbnail URL", branding.thumbnailUrl, defaults.thumbnail) { viewModel.updateBranding { b -> b.copy(thumbnailUrl = it) } }
                BrandField("Description template", branding.descriptionTemplate, defaults.descriptionTemplate) { viewModel.updateBranding { b -> b.copy(descriptionTemplate = it) } }
                BrandField("Empty description", branding.descriptionEmptyTemplate, defaults.descriptionEmptyTemplate) { viewModel.updateBranding { b -> b.copy(descriptionEmptyTemplate = it) } }
            }
        }

        Text(
            text = "COLORS",
            color = RefugeAmber,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
        CompactCard {
            // Each label is both the text shown and the key withColor uses to pick the field to
            // write, so a label here must match a case in withColor exactly; an unmatched label
            // writes donorColor.
            listOf(
                Triple("Populated status", branding.statusColorPopulated, defaults.statusColorPopulated),
                Triple("Empty status", branding.statusColorEmpty, defaults.statusColorEmpty),
                Triple("Online", branding.onlineColor, defaults.onlineColor),
                Triple("Offline", branding.offlineColor, defaults.offlineColor),
                Triple("Join", branding.joinColor, defaults.joinColor),
                Triple("Leave", branding.leaveColor, defaults.leaveColor),
                Triple("Anti-cheat", branding.anticheatColor, defaults.anticheatColor),
                Triple("Donor", branding.donorColor, defaults.donorColor)
            ).forEach { (label, value, hint) ->
                BrandField(label, value, hint) { viewModel.updateBranding { b -> b.withColor(label, it.nullIfBlank()) } }
            }
        }

        Text(
            text = "FIELDS AND LABELS",
            color = RefugeAmber,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
        CompactCard {
            // Labels are trimmed and a blank one becomes null; no hint is passed, so these fields
            // have no placeholder.
            BrandField("Players label", branding.labelPlayers) { viewModel.updateBranding { b -> b.copy(labelPlayers = it.nullIfBlank()) } }
            BrandField("Uptime label", branding.labelUptime) { viewModel.updateBranding { b -> b.copy(labelUptime = it.nullIfBlank()) } }
            BrandField("Blood moon label", branding.labelBloodmoon) { viewModel.updateBranding { b -> b.copy(labelBloodmoon = it.nullIfBlank()) } }
            BrandField("FPS label", branding.labelFps) { viewModel.updateBranding { b -> b.copy(labelFps = it.nullIfBlank()) } }
            BrandField("Zombies label", branding.labelZombies) { viewModel.updateBranding { b -> b.copy(labelZombies = it.nullIfBlank()) } }
            BrandField("Animals label", branding.labelAnimals) { viewModel.updateBranding { b -> b.copy(labelAnimals = it.nullIfBlank()) } }
            BrandField("Connect label", branding.labelConnect) { viewModel.updateBranding { b -> b.copy(labelConnect = it.nullIfBlank()) } }
            BrandField("Online-list label", branding.labelOnlineList) { viewModel.updateBranding { b -> b.copy(labelOnlineList = it.nullIfBlank()) } }
            // A null flag counts as shown (true). Toggling writes an explicit Boolean, so after
            // one toggle the flag is never null again.
            ToggleRow("Players", branding.showPlayers ?: true) { viewModel.updateBranding { b -> b.copy(showPlayers = it) } }
            ToggleRow("Uptime", branding.showUptime ?: true) { viewModel.updateBranding { b -> b.copy(showUptime = it) } }
            ToggleRow("Blood moon", branding.showBloodmoon ?: true) { viewModel.updateBranding { b -> b.copy(showBloodmoon = it) } }
            ToggleRow("FPS", branding.showFps ?: true) { viewModel.updateBranding { b -> b.copy(showFps = it) } }
            ToggleRow("Zombies", branding.showZombies ?: true) { viewModel.updateBranding { b -> b.copy(showZombies = it) } }
            ToggleRow("Animals", branding.showAnimals ?: true) { viewModel.updateBranding { b -> b.copy(showAnimals = it) } }
            ToggleRow("Connect address", branding.showConnect ?: true) { viewModel.updateBranding { b -> b.copy(showConnect = it) } }
            ToggleRow("Online player list", branding.showOnlineList ?: true) { viewModel.updateBranding { b -> b.copy(showOnlineList = it) } }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons send only the server slug and both are disabled while state.isSaving is
            // true.
            Button(
                onClick = { viewModel.saveBranding(serverSlug) },
                modifier = Modifier.weight(1f),
                enabled = !state.isSaving,
                colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight)
            ) {
                Text("SAVE BRANDING")
            }
            Button(
                onClick = { viewModel.testStatusEmbed(serverSlug) },
                modifier = Modifier.weight(1f),
                enabled = !state.isSaving,
                colors = ButtonDefaults.buttonColors(containerColor = RefugePanel, contentColor = RefugeBone)
            ) {
                Text("TEST")
            }
        }
        Spacer(Modifier.height(30.dp))
    }
}

/**
 * Shared panel wrapper: full width, rounded, panel colour, children stacked 7 dp apart inside 10
 * dp padding. Content runs in ColumnScope so callers may use column modifiers.
 */
@Composable
private fun CompactCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(9.dp),
        colors = CardDefaults.cardColors(containerColor = RefugePanel)
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp),
            content = content
        )
    }
}

/**
 * Text field with a dropdown of known channels. The caller owns the value and gets each change
 * through onChange; only whether the menu is open is kept here.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun ChannelPicker(
    label: String,
    value: String,
    channels: List<DiscordChannelEntry>,
    onChange: (String) -> Unit
) {
    // Local per picker, so opening one dropdown leaves the others closed.
    var expanded by remember { mutableStateOf(false) }
    // If the value matches a known channel id, the field shows "#name"; otherwise it shows the raw
    // id, which may be empty. With channel 123 named "general", it shows "#general". Editing a
    // shown name clears the pick, so digits in the name never become an id.
    val selectedName = channels.firstOrNull { it.id == value }?.name
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // menuAnchor ties the field to the dropdown box, so tapping the field opens or closes the
        // menu.
        OutlinedTextField(
            value = selectedName?.let { "#$it" } ?: value,
            onValueChange = { onChange(if (selectedName == null) it.filter(Char::isDigit) else "") },
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            singleLine = true
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Picking an entry writes the channel id, not its name, then closes the menu.
            channels.forEach { channel ->
                DropdownMenuItem(
                    text = { Text("#${channel.name}") },
                    onClick = { onChange(channel.id); expanded = false }
                )
            }
        }
    }
}

/**
 * Works like ChannelPicker but for roles: the field shows the plain role name without "#", and
 * roles and rolesError are read straight from state.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun RolePicker(
    value: String,
    state: DiscordConfigUiState,
    onChange: (String) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    val selectedName = state.availableRoles.firstOrNull { it.id == value }?.name
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        OutlinedTextField(
            value = selectedName ?: value,
            onValueChange = { onChange(if (selectedName == null) it.filter(Char::isDigit) else "") },
            label = { Text("Admin role") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            singleLine = true
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            state.availableRoles.forEach { role ->
                DropdownMenuItem(
                    text = { Text(role.name) },
                    onClick = { onChange(role.id); expanded = false }
                )
            }
        }
    }
    // Underscores in rolesError become spaces, so "A_B" shows as "A B"; the field still accepts a
    // typed raw id.
    if (state.rolesError != null) {
        Text(text = state.rolesError.replace('_', ' '), color = RefugeAsh, fontSize = 9.sp)
    }
}

/**
 * Label on the left, switch on the right; the switch is fixed at 48 by 32 dp, so every row uses
 * the same switch size.
 */
@Composable
private fun ToggleRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = label, color = RefugeBone, fontSize = 11.sp)
        Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.size(width = 48.dp, height = 32.dp))
    }
}

/**
 * A null value shows as an empty field. The hint appears as a placeholder only when non-blank, and
 * its "" default means no placeholder. The callback gets raw text, so each caller decides whether
 * to trim.
 */
@Composable
private fun BrandField(label: String, value: String?, hint: String = "", onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value.orEmpty(),
        onValueChange = onValueChange,
        label = { Text(label) },
        placeholder = { if (hint.isNotBlank()) Text(hint) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true
    )
}

/**
 * Trims before the empty check, so "  " gives null and " Players " gives "Players".
 */
private fun String.nullIfBlank(): String? = this.trim().ifEmpty { null }

/**
 * Maps a COLORS display label to its field. Any label not matched, "Donor" included, falls to
 * donorColor, so a new colour needs its own case here before else.
 */
private fun DiscordBranding.withColor(label: String, value: String?): DiscordBranding = when (label) {
    "Populated status" -> copy(statusColorPopulated = value)
    "Empty status" -> copy(statusColorEmpty = value)
    "Online" -> copy(onlineColor = value)
    "Offline" -> copy(offlineColor = value)
    "Join" -> copy(joinColor = value)
    "Leave" -> copy(leaveColor = value)
    "Anti-cheat" -> copy(anticheatColor = value)
    else -> copy(donorColor = value)
}
