/*
 * Builds the moderation sheet as one lazy list whose order is fixed: an error block, a header, the
 * permission-gated action items, a reset header, the gated reset rows, and the result message.
 * Every row the composable builds itself only writes caller-owned state: the Boolean flags open
 * other sheets, and showResetConfirm receives an action id, so the caller decides what each write
 * shows. The other items get modState or their own flag and are built elsewhere.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fence
import androidx.compose.material.icons.filled.LayersClear
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content of the moderation action sheet. It lists the actions the player's
 * permissions allow. Any catalog, permission or extras loading errors come
 * first, and the last result message, if there is one, comes last.
 */
@Composable
fun ColumnScope.ModerationActionSheetContent(
    modState: PlayerModerationState,
    perms: Map<String, Boolean>,
    onClearMessage: () -> Unit,
    showBuffSheet: MutableState<Boolean>,
    showHordeSheet: MutableState<Boolean>,
    showProgressionSheet: MutableState<Boolean>,
    showGameAdminSheet: MutableState<Boolean>,
    showDonorSheet: MutableState<Boolean>,
    showPlayerResetSheet: MutableState<Boolean>,
    showResetConfirm: MutableState<String?>,
    showResetClaimSheet: MutableState<Boolean>,
) {
    // Horizontal padding keeps rows off the sheet edges, and the bottom content padding leaves
    // room under the last row.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Lines go in a fixed order: catalog error, permissions error, then one line per extras
        // entry, so extrasErrors of "horde" to "timeout" yields "horde unavailable: timeout".
        val extrasErrorLines: List<String> = buildList {
            modState.catalogError?.let { add(it) }
            modState.permissionsError?.let { add(it) }
            modState.extrasErrors.entries.forEach { (k, v) -> add("$k unavailable: $v") }
        }
        // The error item is added only when at least one line exists, so no empty error block is
        // shown.
        if (extrasErrorLines.isNotEmpty()) item {
            ModerationErrorsItem(extrasErrorLines)
        }

        // The header is added on every composition, whatever the permissions map holds.
        item { ModerationHeaderItem() }
        if (perms.canPlayerAction("buffs")) item { ModerationBuffsItem(modState, showBuffSheet) }
        if (perms.canPlayerAction("horde")) item { ModerationHordeItem(modState, showHordeSheet) }
        if (perms.canPlayerAction("progression")) item {
            ModerationProgressionItem(showProgressionSheet)
        }
        if (perms.canPlayerAction("game-admin")) item {
            ModerationGameAdminItem(showGameAdminSheet)
        }
        if (perms.canPlayerAction("donor")) item { ModerationDonorItem(showDonorSheet) }

        // The reset header appears even when none of the three reset permissions below is granted.
        item { ModerationResetHeaderItem() }
        if (perms.canPlayerAction("reset")) item {
            ActionRow(
                icon = Icons.Default.RestartAlt,
                title = "Reset Player Data",
                subtitle = "Choose inventory, drone, or full reset",
                showChevron = true,
                onClick = { showPlayerResetSheet.value = true },
            )
        }
        // Instead of a flag, this row stores the action id "prefab-reset" in showResetConfirm, so
        // whatever reads that state must match this exact string.
        if (perms.canPlayerAction("prefab-reset")) item {
            ActionRow(
                icon = Icons.Default.LayersClear,
                title = "Prefab Reset",
                subtitle = "Resets placed prefabs / region",
                showChevron = true,
                onClick = { showResetConfirm.value = "prefab-reset" },
            )
        }
        if (perms.canPlayerAction("reset-claim")) item {
            ActionRow(
                icon = Icons.Default.Fence,
                title = "Reset Redemption Claim",
                subtitle = "Allow donor or starter redemption again",
                showChevron = true,
                onClick = { showResetClaimSheet.value = true },
            )
        }

        // The result item exists only while resultMessage is non-null; onClearMessage is passed
        // through to it.
        modState.resultMessage?.let { item {
            ModerationResultItem(modState, onClearMessage)
        } }
    }
}
