/*
 * Builds the forum administration screen, a three-tab view of reports, bans and category structure
 * driven by the ForumViewModel ui state flow. ForumAdminScreen loads identity and admin data once
 * on entry. It then shows the selected tab's body, unless the state says admin access was denied.
 * The screen holds two pieces of dialog state, the report being resolved and the account being
 * banned. Tab callbacks set them, and each dialog calls the view model and then clears its own
 * state. OrderedCategoryList renders categories with Up and Down buttons that send a complete
 * reordered id list built by swapIds.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.valtaro.android.data.model.ForumCategory
import com.valtaro.android.data.model.ForumReport
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeEmber
import com.valtaro.android.ui.theme.refugeInk
import com.valtaro.android.ui.theme.refugePanel

import kotlin.Pair

@Composable
fun ForumAdminScreen(
    onOpenTopic: (Int) -> Unit,
    vm: ForumViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsState()
    // Plain remember keeps the selected tab across recompositions only; the index maps onto the
    // three labels built below.
    var tab by remember { mutableIntStateOf(0) } // 0 reports, 1 bans, 2 structure
    // Non-null while the resolve dialog is open; the second element is the action string passed
    // unchanged to vm.resolveReport.
    val resolving = remember { mutableStateOf<Pair<ForumReport, String>?>(null) } // report + action
    // Account id and display name to ban; a non-null value opens BanAccountDialog.
    val banTarget = remember { mutableStateOf<Pair<Int, String>?>(null) }

    // Keyed on Unit, so both loads run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadIdentity(); vm.loadAdminData() }

    Column(Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = tab, containerColor = refugePanel) {
            listOf("Forum reports", "Bans", "Structure").forEachIndexed { i, label ->
                Tab(selected = tab == i, onClick = { tab = i }, text = { Text(label, fontSize = 12.sp) })
            }
        }
        ForumFeedback(ui, vm)
        when {
            // Checked before the tab index, so a denied state replaces every tab body while the
            // tab row stays visible.
            ui.adminAccessDenied -> Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Filled.AdminPanelSettings, contentDescription = null, modifier = Modifier.size(36.dp), tint = refugeAsh)
                    Spacer(Modifier.height(8.dp))
                    Text("Service-admin access required", color = refugeBone, fontWeight = FontWeight.SemiBold)
                    Text("This screen is only available to ValtaRo service administrators.", color = refugeAsh, fontSize = 11.sp)
                }
            }
            // The ban shortcut prefills the dialog with the reported item's author id and author
            // name.
            tab == 0 -> ReportsTab(ui, vm, onOpenTopic, { r, a -> resolving.value = r to a }, { r -> banTarget.value = r.target.authorId to r.target.authorName })
            // From the bans tab the dialog opens with account id 0 and an empty name instead of a
            // chosen author.
            tab == 1 -> BansTab(ui, vm, { banTarget.value = 0 to "" })
            else -> StructureTab(ui, vm)
        }
    }
    // Both dialogs sit outside the Column so they overlay whichever tab is shown, and they are
    // disabled while any busyAction is pending.
    resolving.value?.let { (report, action) ->
        ResolveReportDialog(report, action, ui.busyAction != null, { resolving.value = null }) { note ->
            vm.resolveReport(report.id, action, note)
            // Cleared right after dispatch, so the dialog closes without waiting for the result;
            // the outcome shows only through later ui state.
            resolving.value = null
        }
    }
    banTarget.value?.let { (accountId, name) ->
        BanAccountDialog(accountId, name, ui.busyAction != null, { banTarget.value = null }) { id, days, reason ->
            vm.banAccount(id, days, reason)
            banTarget.value = null
        }
    }
}

/** Error and action-message banners; tapping one dismisses it. */
@Composable
private fun ForumFeedback(ui: ForumUiState, vm: ForumViewModel) {
    if (ui.error != null) Text(ui.error, color = refugeEmber, fontSize = 11.sp, modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp).clickable { vm.clearError() })
    if (ui.actionMessage != null) Text(ui.actionMessage, color = refugeInk, fontSize = 11.sp, modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp).clickable { vm.clearActionMessage() })
}

@Composable
internal fun OrderedCategoryList(
    ui: ForumUiState,
    vm: ForumViewModel,
    onEdit: (ForumCategory) -> Unit,
    onDelete: (ForumCategory) -> Unit,
) {
    // Null while loading, so the loading text takes precedence over the setup and empty checks
    // below.
    val ordered = if (ui.categoriesLoading) null else ui.categories
    when {
        ordered == null -> Text("Loading", color = refugeAsh, fontSize = 12.sp)
        // Reached only after loading has finished, and it is checked before emptiness so an unset
        // schema never shows the create prompt.
        ui.requiresSetup -> Text("Apply forum/schema.sql in Supabase first.", color = refugeAsh, fontSize = 12.sp)
        ordered.isEmpty() -> Text("Create the first category to start organising discussions.", color = refugeAsh, fontSize = 12.sp)
        else -> ordered.forEachIndexed { i, c ->
            Card(colors = CardDefaults.cardColors(containerColor = refugePanel)) {
                Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(c.name, fontWeight = FontWeight.Bold, color = refugeBone)
                        // Example meta line for an active category with sortOrder 2 and no
                        // official label: "Order 2 · Active".
                        val meta = buildList { add("Order ${c.sortOrder}"); add(if (c.isActive) "Active" else "Inactive"); c.officialLabel?.let { add(it) } }
                        Text(meta.joinToString(" · "), color = refugeAsh, fontSize = 10.sp)
                        c.description?.let { Text(it, color = refugeAsh, fontSize = 11.sp) }
                    }
                    // Up is disabled on the first row and Down on the last, so swapIds receives
                    // in-range indices from here; the whole reordered id list is sent, not just
                    // the moved pair.
                    TextButton(enabled = i > 0, onClick = { vm.reorderCategories(swapIds(ui.categories, i, i - 1)) }) { Text("Up") }
                    TextButton(enabled = i < ordered.size - 1, onClick = { vm.reorderCategories(swapIds(ui.categories, i, i + 1)) }) { Text("Down") }
                    TextButton(onClick = { onEdit(c) }) { Text("Edit") }
                    TextButton(onClick = { onDelete(c) }) { Text("Delete") }
                }
            }
        }
    }
}

// Category ids in list order with positions i and j swapped; unchanged if either index is out of range.
internal fun swapIds(cats: List<ForumCategory>, i: Int, j: Int): List<Int> =
    cats.mapIndexed { idx, c -> c to idx }.let { pairs ->
        val m = pairs.associate { (c, idx) -> idx to c.id }.toMutableMap()
        // With ids [10, 20, 30], i = 2 and j = 1 gives tmp = 30, m[2] = 20 and m[1] = 30, so the
        // result is [10, 30, 20]. With j = 3, m[j] is null and the function returns [10, 20, 30]
        // before anything is written.
        val tmp = m[i]; m[i] = m[j] ?: return@let pairs.map { it.first.id }; m[j] = tmp ?: return@let pairs.map { it.first.id }
        (0 until cats.size).map { m[it] ?: cats[it].id }
    }
