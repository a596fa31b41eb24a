package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.PestControl
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

// ── Rows of the moderation action sheet ────────────────────────────────────────

@Composable
internal fun LazyItemScope.ActionRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    showChevron: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = refugePanel,
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = refugeAmber, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.SemiBold)
                Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            if (showChevron) Icon(Icons.Default.ChevronRight, contentDescription = null)
        }
    }
}

@Composable
internal fun LazyItemScope.ModerationErrorsItem(lines: List<String>) {
    Column { lines.forEach { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) } }
}

@Composable
internal fun LazyItemScope.ModerationHeaderItem() {
    Text("Moderation", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun LazyItemScope.ModerationResetHeaderItem() {
    Text("Resets", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
}

@Composable
internal fun LazyItemScope.ModerationBuffsItem(modState: PlayerModerationState, showBuffSheet: MutableState<Boolean>) {
    ActionRow(Icons.Default.AutoFixHigh, "Buffs", "${modState.playerBuffs.size} active", true) { showBuffSheet.value = true }
}

@Composable
internal fun LazyItemScope.ModerationHordeItem(modState: PlayerModerationState, showHordeSheet: MutableState<Boolean>) {
    ActionRow(Icons.Default.PestControl, "Send horde", "${modState.catalog?.hordes?.size ?: 0} hordes", true) { showHordeSheet.value = true }
}

@Composable
internal fun LazyItemScope.ModerationProgressionItem(showProgressionSheet: MutableState<Boolean>) {
    ActionRow(Icons.Default.TrendingUp, "Level / skill points", "Set the level or skill points", true) { showProgressionSheet.value = true }
}

@Composable
internal fun LazyItemScope.ModerationGameAdminItem(showGameAdminSheet: MutableState<Boolean>) {
    ActionRow(Icons.Default.AdminPanelSettings, "Game admin", "Set or revoke the permission level", true) { showGameAdminSheet.value = true }
}

@Composable
internal fun LazyItemScope.ModerationDonorItem(showDonorSheet: MutableState<Boolean>) {
    ActionRow(Icons.Default.Stars, "Set donor tier", "Choose the player's donor tier", true) { showDonorSheet.value = true }
}

@Composable
internal fun LazyItemScope.ModerationResultItem(modState: PlayerModerationState, onClear: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(modState.resultMessage.orEmpty(), modifier = Modifier.weight(1f), color = refugeAmber)
        TextButton(onClick = onClear) { Text("Dismiss") }
    }
}

// ── The sheets behind the flags ────────────────────────────────────────────────

/** The open/closed flag of each moderation sheet; resetConfirm holds the chosen reset key. */
internal class ModerationSheetFlags {
    val actions = mutableStateOf(false)
    val buff = mutableStateOf(false)
    val horde = mutableStateOf(false)
    val progression = mutableStateOf(false)
    val gameAdmin = mutableStateOf(false)
    val donor = mutableStateOf(false)
    val playerReset = mutableStateOf(false)
    val resetConfirm = mutableStateOf<String?>(null)
    val resetClaim = mutableStateOf(false)
    val invRemove = mutableStateOf(false)
}

/** Draws whichever moderation sheet is open; each action closes its sheet and calls the view model. */
@Composable
internal fun ModerationSheets(
    flags: ModerationSheetFlags,
    modState: PlayerModerationState,
    viewModel: PlayerModerationViewModel,
    serverSlug: String,
    platformId: String,
) {
    if (flags.actions.value) {
        Dialog(onDismissRequest = { flags.actions.value = false }) {
            Surface(shape = RoundedCornerShape(16.dp)) {
                Column(Modifier.padding(top = 16.dp)) {
                    ModerationActionSheetContent(
                        modState = modState,
                        perms = modState.permissions,
                        onClearMessage = viewModel::clearMessage,
                        showBuffSheet = flags.buff,
                        showHordeSheet = flags.horde,
                        showProgressionSheet = flags.progression,
                        showGameAdminSheet = flags.gameAdmin,
                        showDonorSheet = flags.donor,
                        showPlayerResetSheet = flags.playerReset,
                        showResetConfirm = flags.resetConfirm,
                        showResetClaimSheet = flags.resetClaim,
                    )
                }
            }
        }
    }
    if (flags.buff.value) {
        ChoiceSheet("Buffs", onDismiss = { flags.buff.value = false }) {
            modState.playerBuffs.forEach { active ->
                ChoiceRow("Remove ${active.label.ifBlank { active.id }}") {
                    flags.buff.value = false
                    viewModel.unbuff(serverSlug, platformId, active.id)
                }
            }
            modState.catalog?.buffs.orEmpty().forEach { buff ->
                ChoiceRow("${buff.emoji} ${buff.label}".trim()) {
                    flags.buff.value = false
                    viewModel.buff(serverSlug, platformId, buff.id, null)
                }
            }
        }
    }
    if (flags.horde.value) {
        ChoiceSheet("Send horde", onDismiss = { flags.horde.value = false }) {
            modState.catalog?.hordes.orEmpty().forEach { horde ->
                ChoiceRow("${horde.emoji} ${horde.label}".trim()) {
                    flags.horde.value = false
                    viewModel.horde(serverSlug, platformId, horde.id)
                }
            }
        }
    }
    if (flags.progression.value) {
        NumberSheet("Level / skill points", listOf("Level", "Skill points"), "Apply", onDismiss = { flags.progression.value = false }) { values ->
            flags.progression.value = false
            viewModel.progression(serverSlug, platformId, values[0], values[1])
        }
    }
    if (flags.gameAdmin.value) {
        NumberSheet(
            "Game admin", listOf("Permission level"), "Set level", onDismiss = { flags.gameAdmin.value = false },
            extraLabel = "Revoke", onExtra = {
                flags.gameAdmin.value = false
                viewModel.gameAdmin(serverSlug, platformId, 0, true)
            },
        ) { values ->
            flags.gameAdmin.value = false
            viewModel.gameAdmin(serverSlug, platformId, values[0] ?: 0, false)
        }
    }
    if (flags.donor.value) {
        ChoiceSheet("Donor tier", onDismiss = { flags.donor.value = false }) {
            modState.donorTiersError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            ChoiceRow("None") { flags.donor.value = false; viewModel.donor(serverSlug, platformId, "") }
            modState.donorTiers.forEach { tier ->
                ChoiceRow(tier.label.ifBlank { tier.slug }) {
                    flags.donor.value = false
                    viewModel.donor(serverSlug, platformId, tier.slug)
                }
            }
        }
    }
    if (flags.playerReset.value) {
        val action = remember { mutableStateOf("wipe-inv") }
        AlertDialog(
            onDismissRequest = { flags.playerReset.value = false },
            title = { Text("Reset player data") },
            text = {
                Column {
                    listOf("wipe-inv" to "Inventory", "drone" to "Drone", "full" to "Full player data").forEach { (key, label) ->
                        ChoiceRow(if (action.value == key) "● $label" else "○ $label") { action.value = key }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    flags.playerReset.value = false
                    viewModel.resetPlayer(serverSlug, platformId, action.value)
                }) { PlayerResetSheetButtonText(action) }
            },
            dismissButton = { TextButton(onClick = { flags.playerReset.value = false }) { Text("Cancel") } },
        )
    }
    flags.resetConfirm.value?.let { key ->
        AlertDialog(
            onDismissRequest = { flags.resetConfirm.value = null },
            title = { Text("Prefab reset") },
            text = { Text("Reset the player's placed prefabs / region?") },
            confirmButton = {
                TextButton(onClick = {
                    flags.resetConfirm.value = null
                    if (key == "prefab-reset") viewModel.prefabReset(serverSlug, platformId)
                }) { Text("Reset") }
            },
            dismissButton = { TextButton(onClick = { flags.resetConfirm.value = null }) { Text("Cancel") } },
        )
    }
    if (flags.resetClaim.value) {
        ChoiceSheet("Reset redemption claim", onDismiss = { flags.resetClaim.value = false }) {
            listOf("donor" to "Reset donor claim", "starter" to "Reset starter claim").forEach { (kind, label) ->
                ChoiceRow(label) {
                    flags.resetClaim.value = false
                    viewModel.resetClaim(serverSlug, platformId, kind)
                }
            }
        }
    }
    if (flags.invRemove.value) {
        val section = remember { mutableStateOf("bag") }
        AlertDialog(
            onDismissRequest = { flags.invRemove.value = false },
            title = { Text("Remove a slot") },
            text = {
                Column {
                    listOf("belt", "bag", "equipment").forEach { key ->
                        ChoiceRow(if (section.value == key) "● $key" else "○ $key") { section.value = key }
                    }
                }
            },
            confirmButton = {},
            dismissButton = {
                NumberSheetFields(listOf("Slot number"), "Remove slot") { values ->
                    flags.invRemove.value = false
                    // Slots are shown from 1; the request takes the zero-based index.
                    viewModel.inventoryRemove(serverSlug, platformId, section.value, (values[0] ?: 1) - 1)
                }
            },
        )
    }
}

@Composable
private fun ChoiceSheet(title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Column(Modifier.verticalScroll(rememberScrollState())) { content() } },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
    )
}

@Composable
private fun ChoiceRow(label: String, onClick: () -> Unit) {
    Text(label, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp))
}

/** Numeric fields; a blank field is passed as null. */
@Composable
private fun NumberSheet(
    title: String,
    labels: List<String>,
    confirmLabel: String,
    onDismiss: () -> Unit,
    extraLabel: String? = null,
    onExtra: () -> Unit = {},
    onConfirm: (List<Int?>) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { NumberSheetFields(labels, confirmLabel, onConfirm) },
        confirmButton = { if (extraLabel != null) TextButton(onClick = onExtra) { Text(extraLabel) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

@Composable
private fun NumberSheetFields(labels: List<String>, confirmLabel: String, onConfirm: (List<Int?>) -> Unit) {
    val values = remember { labels.map { mutableStateOf("") } }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        labels.forEachIndexed { i, label ->
            OutlinedTextField(
                value = values[i].value,
                onValueChange = { v -> values[i].value = v.filter { it.isDigit() }.take(6) },
                label = { Text(label) },
                singleLine = true,
            )
        }
        TextButton(
            onClick = { onConfirm(values.map { it.value.toIntOrNull() }) },
            enabled = values.any { it.value.isNotBlank() },
        ) { Text(confirmLabel) }
    }
}
