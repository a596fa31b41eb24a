package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.ServerConfig
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.navigation.Routes
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone

/**
 * Server settings: the whole server config as one form (general, currency, economy, bloodmoon,
 * fight, adventure, reapers, protection documents) saved in one request, the economy link, the
 * tenant's plugins, the agent's version and auto-update, and the agent config download.
 * [onNavigate] opens the other config screens.
 */
@Composable
fun SettingsScreen(
    serverSlug: String,
    tenantSlug: String,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(serverSlug, tenantSlug) { viewModel.load(serverSlug, tenantSlug) }

    ScreenScaffold(title = "Server settings", subtitle = serverSlug, onNavigateBack = onBack) {
        val config = state.serverConfig
        when {
            config == null && state.isLoading -> LoadingState()
            config == null -> Column(
                Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(state.error ?: "Config unavailable", color = refugeBlood, fontSize = 12.sp)
                TextButton(onClick = { viewModel.load(serverSlug, tenantSlug) }, content = RetryButtonLabel)
            }
            else -> SettingsForm(config, state, serverSlug, tenantSlug, viewModel, onNavigate)
        }
    }
}

@Composable
private fun SettingsForm(
    config: ServerConfig,
    state: SettingsUiState,
    serverSlug: String,
    tenantSlug: String,
    viewModel: SettingsViewModel,
    onNavigate: (String) -> Unit,
) {
    val directory = LocalContext.current.filesDir
    // One state per config field, reset whenever a new config arrives (load or save).
        val name = remember(config) { mutableStateOf(config.name) }
        val description = remember(config) { mutableStateOf(config.description) }
        val coinName = remember(config) { mutableStateOf(config.coinName) }
        val goldName = remember(config) { mutableStateOf(config.goldName) }
        val secondaryCurrencyEnabled = remember(config) { mutableStateOf(config.secondaryCurrencyEnabled) }
        val coinsDaily = remember(config) { mutableStateOf(config.coinsDaily.toString()) }
        val dailyCooldownHours = remember(config) { mutableStateOf(config.dailyCooldownHours.toString()) }
        val gimmeCooldownHours = remember(config) { mutableStateOf(config.gimmeCooldownHours.toString()) }
        val voteRewardCoins = remember(config) { mutableStateOf(config.voteRewardCoins.toString()) }
        val voteApiKey = remember(config) { mutableStateOf(config.voteApiKey) }
        val voteUrl = remember(config) { mutableStateOf(config.voteUrl) }
        val gimmeRewardsJson = remember(config) { mutableStateOf(config.gimmeRewardsJson) }
        val voteRewardsJson = remember(config) { mutableStateOf(config.voteRewardsJson) }
        val starterKitJson = remember(config) { mutableStateOf(config.starterKitJson) }
        val announcementsText = remember(config) { mutableStateOf(config.announcementsText) }
        val announcementsIntervalSeconds = remember(config) { mutableStateOf(config.announcementsIntervalSeconds.toString()) }
        val bloodmoonAnnouncementsEnabled = remember(config) { mutableStateOf(config.bloodmoonAnnouncementsEnabled) }
        val bloodmoonBonusCoins = remember(config) { mutableStateOf(config.bloodmoonBonusCoins.toString()) }
        val bloodmoonTopBonusEnabled = remember(config) { mutableStateOf(config.bloodmoonTopBonusEnabled) }
        val bloodmoonTopBonus1st = remember(config) { mutableStateOf(config.bloodmoonTopBonus1st.toString()) }
        val bloodmoonTopBonus2nd = remember(config) { mutableStateOf(config.bloodmoonTopBonus2nd.toString()) }
        val bloodmoonTopBonus3rd = remember(config) { mutableStateOf(config.bloodmoonTopBonus3rd.toString()) }
        val bloodmoonTopGoldChance = remember(config) { mutableStateOf(config.bloodmoonTopGoldChance.toString()) }
        val bloodmoonTopGoldAmount = remember(config) { mutableStateOf(config.bloodmoonTopGoldAmount.toString()) }
        val restartTimesHHmm = remember(config) { mutableStateOf(config.restartTimesHHmm) }
        val restartAnnouncementsEnabled = remember(config) { mutableStateOf(config.restartAnnouncementsEnabled) }
        val friendTeleportEnabled = remember(config) { mutableStateOf(config.friendTeleportEnabled) }
        val friendTeleportRequiresApproval = remember(config) { mutableStateOf(config.friendTeleportRequiresApproval) }
        val friendTeleportCooldownSeconds = remember(config) { mutableStateOf(config.friendTeleportCooldownSeconds.toString()) }
        val friendTeleportApprovalTimeoutSeconds = remember(config) { mutableStateOf(config.friendTeleportApprovalTimeoutSeconds.toString()) }
        val beamMeUpCost = remember(config) { mutableStateOf(config.beamMeUpCost.toString()) }
        val beamMeUpLift = remember(config) { mutableStateOf(config.beamMeUpLift.toString()) }
        val fightCost = remember(config) { mutableStateOf(config.fightCost.toString()) }
        val fightReward = remember(config) { mutableStateOf(config.fightReward.toString()) }
        val fightKillsNeeded = remember(config) { mutableStateOf(config.fightKillsNeeded.toString()) }
        val fightRadius = remember(config) { mutableStateOf(config.fightRadius.toString()) }
        val fightCooldownSeconds = remember(config) { mutableStateOf(config.fightCooldownSeconds.toString()) }
        val fightConfirmTtlSeconds = remember(config) { mutableStateOf(config.fightConfirmTtlSeconds.toString()) }
        val adventureXMin = remember(config) { mutableStateOf(config.adventureXMin.toString()) }
        val adventureXMax = remember(config) { mutableStateOf(config.adventureXMax.toString()) }
        val adventureZMin = remember(config) { mutableStateOf(config.adventureZMin.toString()) }
        val adventureZMax = remember(config) { mutableStateOf(config.adventureZMax.toString()) }
        val adventureY = remember(config) { mutableStateOf(config.adventureY.toString()) }
        val vehicleReaperEnabled = remember(config) { mutableStateOf(config.vehicleReaperEnabled) }
        val ghostReaperEnabled = remember(config) { mutableStateOf(config.ghostReaperEnabled) }
        val vehiclesRemoveOnRestart = remember(config) { mutableStateOf(config.vehiclesRemoveOnRestart) }
        val dronesRemoveOnRestart = remember(config) { mutableStateOf(config.dronesRemoveOnRestart) }
        val crossTransferEnabled = remember(config) { mutableStateOf(config.crossTransferEnabled) }
        val crossTransferTargetsJson = remember(config) { mutableStateOf(config.crossTransferTargetsJson) }
        val clusterChatEnabled = remember(config) { mutableStateOf(config.clusterChatEnabled) }
        val economyMasterSlug = remember(config) { mutableStateOf(config.economyMasterSlug) }
        val playerCountBroadcastEnabled = remember(config) { mutableStateOf(config.playerCountBroadcastEnabled) }
        val playerCountBroadcastInterval = remember(config) { mutableStateOf(config.playerCountBroadcastIntervalSeconds.toString()) }
        val disabledCommandNoticeEnabled = remember(config) { mutableStateOf(config.disabledCommandNoticeEnabled) }
        val starterPackDisabled = remember(config) { mutableStateOf(config.starterPackDisabled) }
        val language = remember(config) { mutableStateOf(config.language) }
        val timezone = remember(config) { mutableStateOf(config.timezone) }
        val publicMapEnabled = remember(config) { mutableStateOf(config.publicMapEnabled) }
        val publicAddress = remember(config) { mutableStateOf(config.publicAddress) }
        val chatPosition = remember(config) { mutableStateOf(config.chatPosition) }
        val discordInviteUrl = remember(config) { mutableStateOf(config.discordInviteUrl) }
        val websiteUrl = remember(config) { mutableStateOf(config.websiteUrl) }
        val adminTagText = remember(config) { mutableStateOf(config.adminTagText) }
        val adminTagColor = remember(config) { mutableStateOf(config.adminTagColor) }
        val ownerTagText = remember(config) { mutableStateOf(config.ownerTagText) }
        val discordLinkRewardCoins = remember(config) { mutableStateOf(config.discordLinkRewardCoins.toString()) }
        val prismaCompatEnabled = remember(config) { mutableStateOf(config.prismaCompatEnabled) }
        val antiCheatJson = remember(config) { mutableStateOf(config.antiCheatJson) }
        val bloodMoonSpawnerJson = remember(config) { mutableStateOf(config.bloodMoonSpawnerJson) }
        val chatModJson = remember(config) { mutableStateOf(config.chatModJson) }
        val eventMessagesJson = remember(config) { mutableStateOf(config.eventMessagesJson) }
        val worldProtectionJson = remember(config) { mutableStateOf(config.worldProtectionJson) }
        val reservedSlotsJson = remember(config) { mutableStateOf(config.reservedSlotsJson) }
        val locTrackJson = remember(config) { mutableStateOf(config.locTrackJson) }
        val bannedItemsJson = remember(config) { mutableStateOf(config.bannedItemsJson) }
        val economyMembersText = remember(config) { mutableStateOf(config.economyMembers.joinToString(", ") { it.slug }) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                AssistChip(onClick = { onNavigate(Routes.XmlConfig.create(serverSlug)) }, label = { Text("XML config") })
                AssistChip(onClick = { onNavigate(Routes.PanelConfig.create(serverSlug)) }, label = { Text("Panel") })
                AssistChip(onClick = { onNavigate(Routes.DiscordConfig.create(serverSlug)) }, label = { Text("Discord") })
            }
        }
        state.message?.let { message -> item { Text(message, color = refugeBone, fontSize = 12.sp) } }
        state.agentVersion?.let { version ->
            item {
                RefugeCardSimple(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Agent version $version", color = refugeBone, fontSize = 13.sp)
                        ConfigSwitch("Agent auto-update", state.agentAutoUpdate) { viewModel.setAgentAutoUpdate(serverSlug, it) }
                    }
                }
            }
        }
        item(content = GeneralSectionHeader)
        item { FullServerConfigSectionItem(name, description, ownerTagText, adminTagText, adminTagColor) }
        item { ServerConfigItemContent(discordInviteUrl, websiteUrl, discordLinkRewardCoins)(this) }
        item { FullServerConfigSectionItem6(announcementsText, announcementsIntervalSeconds)(this) }
        item { with(RestartItem(restartTimesHHmm, restartAnnouncementsEnabled)) { invoke() } }
        item {
            RefugeCardSimple(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ConfigTextField("Language", language.value, { language.value = it }, Modifier.weight(1f))
                        ConfigTextField("Timezone", timezone.value, { timezone.value = it }, Modifier.weight(1f))
                    }
                    ConfigTextField("Public Address", publicAddress.value, { publicAddress.value = it })
                    ConfigTextField("Chat Position", chatPosition.value, { chatPosition.value = it })
                    ConfigSwitch("Public Map", publicMapEnabled.value) { publicMapEnabled.value = it }
                    ConfigSwitch("Player Count Broadcast", playerCountBroadcastEnabled.value) { playerCountBroadcastEnabled.value = it }
                    ConfigTextField(
                        "Broadcast Interval (sec)",
                        playerCountBroadcastInterval.value,
                        { playerCountBroadcastInterval.value = it.filter(Char::isDigit) },
                    )
                    ConfigSwitch("Disabled Command Notice", disabledCommandNoticeEnabled.value) { disabledCommandNoticeEnabled.value = it }
                    ConfigSwitch("Prisma Compatibility", prismaCompatEnabled.value) { prismaCompatEnabled.value = it }
                }
            }
        }
        item { CollapsibleSectionHeader("BLOODMOON") }
        item {
            with(
                BloodmoonItem(
                    bloodmoonAnnouncementsEnabled, bloodmoonBonusCoins, bloodmoonTopBonusEnabled, bloodmoonTopGoldAmount,
                    bloodmoonTopBonus1st, bloodmoonTopBonus2nd, bloodmoonTopBonus3rd, bloodmoonTopGoldChance,
                )
            ) { invoke() }
        }
        item(content = CurrencySectionHeader)
        item { FullServerConfigCurrencyItem(secondaryCurrencyEnabled, coinName, goldName)(this) }
        item(content = EconomySectionHeader)
        item {
            FullServerConfigSectionItem4(
                gimmeRewardsJson, voteRewardsJson, starterKitJson, starterPackDisabled,
                coinsDaily, dailyCooldownHours, gimmeCooldownHours, voteRewardCoins,
            )(this)
        }
        item {
            with(
                FullServerConfigItemContent(
                    crossTransferEnabled, clusterChatEnabled, crossTransferTargetsJson, economyMasterSlug,
                    economyMembersText, state.crossTransferTargets,
                ) { master, members -> viewModel.saveEconomyMember(serverSlug, master, members) }
            ) { FullServerConfigItem() }
        }
        item(content = VoteIntegrationSectionHeader)
        item { FullServerConfigSectionItem5(voteApiKey, voteUrl)(this) }
        item(content = FriendTeleportSectionHeader)
        item {
            RefugeCardSimple(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    ConfigSwitch("Friend Teleport", friendTeleportEnabled.value) { friendTeleportEnabled.value = it }
                    ConfigSwitch("Requires Approval", friendTeleportRequiresApproval.value) { friendTeleportRequiresApproval.value = it }
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ConfigTextField(
                            "Cooldown (sec)", friendTeleportCooldownSeconds.value,
                            { friendTeleportCooldownSeconds.value = it.filter(Char::isDigit) }, Modifier.weight(1f),
                        )
                        ConfigTextField(
                            "Approval Timeout (sec)", friendTeleportApprovalTimeoutSeconds.value,
                            { friendTeleportApprovalTimeoutSeconds.value = it.filter(Char::isDigit) }, Modifier.weight(1f),
                        )
                    }
                }
            }
        }
        item(content = BeamMeUpSectionHeader)
        item { BeamMeUpItem(beamMeUpCost, beamMeUpLift) }
        item(content = FightArenaSectionHeader)
        item { FightConfigItem(fightCost, fightReward, fightKillsNeeded, fightRadius, fightCooldownSeconds, fightConfirmTtlSeconds) }
        item(content = AdventureSectionHeader)
        item {
            RefugeCardSimple(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Coordinates may be negative, so a leading minus is kept.
                    val coordinate = { text: String -> text.filterIndexed { i, c -> c.isDigit() || (i == 0 && c == '-') } }
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ConfigTextField("X Min", adventureXMin.value, { adventureXMin.value = coordinate(it) }, Modifier.weight(1f))
                        ConfigTextField("X Max", adventureXMax.value, { adventureXMax.value = coordinate(it) }, Modifier.weight(1f))
                    }
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ConfigTextField("Z Min", adventureZMin.value, { adventureZMin.value = coordinate(it) }, Modifier.weight(1f))
                        ConfigTextField("Z Max", adventureZMax.value, { adventureZMax.value = coordinate(it) }, Modifier.weight(1f))
                    }
                    ConfigTextField("Y", adventureY.value, { adventureY.value = coordinate(it) })
                }
            }
        }
        item(content = ReaperCleanupSectionHeader)
        item { FullServerConfigItem(vehicleReaperEnabled, ghostReaperEnabled, vehiclesRemoveOnRestart, dronesRemoveOnRestart)(this) }
        item { CollapsibleSectionHeader("PROTECTION") }
        item {
            with(
                FullServerConfigCardItem(
                    antiCheatJson, bloodMoonSpawnerJson, chatModJson, eventMessagesJson,
                    worldProtectionJson, reservedSlotsJson, locTrackJson, bannedItemsJson,
                )
            ) { invoke() }
        }
        item {
            FullServerConfigSaveRow(
                isSaving = state.isSavingConfig,
                onSave = { viewModel.saveConfig(serverSlug, it) },
                    name = name,
                    description = description,
                    coinName = coinName,
                    goldName = goldName,
                    secondaryCurrencyEnabled = secondaryCurrencyEnabled,
                    coinsDaily = coinsDaily,
                    dailyCooldownHours = dailyCooldownHours,
                    gimmeCooldownHours = gimmeCooldownHours,
                    voteRewardCoins = voteRewardCoins,
                    voteApiKey = voteApiKey,
                    voteUrl = voteUrl,
                    gimmeRewardsJson = gimmeRewardsJson,
                    voteRewardsJson = voteRewardsJson,
                    starterKitJson = starterKitJson,
                    announcementsText = announcementsText,
                    announcementsIntervalSeconds = announcementsIntervalSeconds,
                    bloodmoonAnnouncementsEnabled = bloodmoonAnnouncementsEnabled,
                    bloodmoonBonusCoins = bloodmoonBonusCoins,
                    bloodmoonTopBonusEnabled = bloodmoonTopBonusEnabled,
                    bloodmoonTopBonus1st = bloodmoonTopBonus1st,
                    bloodmoonTopBonus2nd = bloodmoonTopBonus2nd,
                    bloodmoonTopBonus3rd = bloodmoonTopBonus3rd,
                    bloodmoonTopGoldChance = bloodmoonTopGoldChance,
                    bloodmoonTopGoldAmount = bloodmoonTopGoldAmount,
                    restartTimesHHmm = restartTimesHHmm,
                    restartAnnouncementsEnabled = restartAnnouncementsEnabled,
                    friendTeleportEnabled = friendTeleportEnabled,
                    friendTeleportRequiresApproval = friendTeleportRequiresApproval,
                    friendTeleportCooldownSeconds = friendTeleportCooldownSeconds,
                    friendTeleportApprovalTimeoutSeconds = friendTeleportApprovalTimeoutSeconds,
                    beamMeUpCost = beamMeUpCost,
                    beamMeUpLift = beamMeUpLift,
                    fightCost = fightCost,
                    fightReward = fightReward,
                    fightKillsNeeded = fightKillsNeeded,
                    fightRadius = fightRadius,
                    fightCooldownSeconds = fightCooldownSeconds,
                    fightConfirmTtlSeconds = fightConfirmTtlSeconds,
                    adventureXMin = adventureXMin,
                    adventureXMax = adventureXMax,
                    adventureZMin = adventureZMin,
                    adventureZMax = adventureZMax,
                    adventureY = adventureY,
                    vehicleReaperEnabled = vehicleReaperEnabled,
                    ghostReaperEnabled = ghostReaperEnabled,
                    vehiclesRemoveOnRestart = vehiclesRemoveOnRestart,
                    dronesRemoveOnRestart = dronesRemoveOnRestart,
                    crossTransferEnabled = crossTransferEnabled,
                    crossTransferTargetsJson = crossTransferTargetsJson,
                    clusterChatEnabled = clusterChatEnabled,
                    economyMasterSlug = economyMasterSlug,
                    playerCountBroadcastEnabled = playerCountBroadcastEnabled,
                    playerCountBroadcastInterval = playerCountBroadcastInterval,
                    disabledCommandNoticeEnabled = disabledCommandNoticeEnabled,
                    starterPackDisabled = starterPackDisabled,
                    language = language,
                    timezone = timezone,
                    publicMapEnabled = publicMapEnabled,
                    publicAddress = publicAddress,
                    chatPosition = chatPosition,
                    discordInviteUrl = discordInviteUrl,
                    websiteUrl = websiteUrl,
                    adminTagText = adminTagText,
                    adminTagColor = adminTagColor,
                    ownerTagText = ownerTagText,
                    discordLinkRewardCoins = discordLinkRewardCoins,
                    prismaCompatEnabled = prismaCompatEnabled,
                    antiCheatJson = antiCheatJson,
                    bloodMoonSpawnerJson = bloodMoonSpawnerJson,
                    chatModJson = chatModJson,
                    eventMessagesJson = eventMessagesJson,
                    worldProtectionJson = worldProtectionJson,
                    reservedSlotsJson = reservedSlotsJson,
                    locTrackJson = locTrackJson,
                    bannedItemsJson = bannedItemsJson,
                config = config,
                onConfigDownload = { viewModel.downloadConfig(tenantSlug, serverSlug, directory) },
            )
        }
        state.configDownloadPath?.let { path ->
            item { Text("Agent config saved to $path", color = refugeAsh, fontSize = 11.sp) }
        }
        if (state.plugins.isNotEmpty()) {
            item { CollapsibleSectionHeader("PLUGINS") }
            val pluginItem = PluginItemContent(state.plugins) { viewModel.togglePlugin(tenantSlug, it) }
            items(state.plugins.size) { index -> pluginItem(this, index) }
        }
    }
}
