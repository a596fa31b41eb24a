/*
 * Shows a server's region backup sets and lets the user create, edit, delete and snapshot them,
 * and browse, restore or delete each set's snapshots. RegionBackupsScreen reads everything it
 * draws from the view model's state flow and sends each user action to the view model. It keeps
 * only local flags that say which dialog is open and which item it targets. While an operation
 * runs, the view model's busyAction string names it. Cards and dialogs compare that string against
 * keys such as "create-set", "update-set-<id>", "snapshot-<id>" and "delete-set-<id>" to disable
 * buttons and show progress bars.
 */
package com.valtaro.android.ui.screens.regionbackups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.RegionBackupSet
import com.valtaro.android.data.model.RegionBackupSetRequest
import com.valtaro.android.data.model.RegionRef
import com.valtaro.android.data.model.RegionSnapshot
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Lenient decoder for stored region lists: JSON keys that RegionRef does not declare are skipped
 * instead of causing the decode to fail.
 */
private val regionJson = Json { ignoreUnknownKeys = true }

/**
 * Only one dialog target is normally set at a time, because every card action is disabled while
 * busyAction is non-null. Each confirm handler clears its target before calling the view model, so
 * the dialog closes at once and the result is reported through the status banner.
 */
@Composable
fun RegionBackupsScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    vm: RegionBackupsViewModel = hiltViewModel(),
) {
    val rbState by vm.s.collectAsState()
    var editorOpen by remember { mutableStateOf(false) }
    var editingSet by remember { mutableStateOf<RegionBackupSet?>(null) }
    var deletingSet by remember { mutableStateOf<RegionBackupSet?>(null) }
    var renamingSet by remember { mutableStateOf<RegionBackupSet?>(null) }
    var restoringSnapshot by remember { mutableStateOf<RegionSnapshot?>(null) }
    // Holds the owning set's id together with the snapshot, because deleteSnapshot takes both.
    var deletingSnapshot by remember { mutableStateOf<Pair<Int, RegionSnapshot>?>(null) }

    // Keyed on serverSlug, so the load runs on first composition and again whenever the slug
    // changes, but not on every recomposition.
    LaunchedEffect(serverSlug) { vm.load(serverSlug) }

    ScreenScaffold(
        title = "Region Backups",
        subtitle = serverSlug,
        onNavigateBack = onNavigateBack,
        actions = {
            TextButton(
                onClick = {
                    editingSet = null
                    editorOpen = true
                },
                enabled = rbState.busyAction == null,
            ) { Text("NEW SET") }
        },
    ) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            StatusBanner(rbState.error, rbState.message)
            rbState.sets.forEach { set ->
                BackupSetCard(
                    set = set,
                    snapshots = rbState.snapshots[set.id].orEmpty(),
                    expanded = rbState.expandedSetId == set.id,
                    loadingSnapshots = rbState.loadingSnapshotsFor == set.id,
                    busyAction = rbState.busyAction,
                    onEdit = {
                        editingSet = set
                        editorOpen = true
                    },
                    onSnapshot = { renamingSet = set },
                    onToggle = { vm.toggleSnapshots(serverSlug, set.id) },
                    onDelete = { deletingSet = set },
                    onRestoreSnapshot = { restoringSnapshot = it },
                    onDeleteSnapshot = { deletingSnapshot = set.id to it },
                )
            }
        }
    }

    // The saving flag matches the busy key for this editor's own operation: "create-set" for a new
    // set, or "update-set-<id>" when editing one. Dismissal is ignored while any action is busy.
    // onSave closes the editor straight away, so a failed save surfaces only in the banner.
    if (editorOpen) {
        BackupSetEditor(
            set = editingSet,
            saving = rbState.busyAction == if (editingSet == null) "create-set" else "update-set-${editingSet?.id}",
            onDismiss = { if (rbState.busyAction == null) editorOpen = false },
            onSave = { request ->
                vm.saveSet(serverSlug, editingSet?.id, request)
                editorOpen = false
            },
        )
    }

    deletingSet?.let { set ->
        ConfirmDialog(
            title = "Delete ${set.name}?",
            body = "This removes the set and all of its snapshot history and files. This cannot be undone.",
            confirmLabel = "DELETE SET",
            destructive = true,
            onDismiss = { deletingSet = null },
            onConfirm = {
                deletingSet = null
                vm.deleteSet(serverSlug, set)
            },
        )
    }

    renamingSet?.let { set ->
        SnapshotDialog(
            setName = set.name,
            onDismiss = { renamingSet = null },
            onConfirm = { note ->
                renamingSet = null
                vm.snapshotNow(serverSlug, set, note)
            },
        )
    }

    restoringSnapshot?.let { snapshot ->
        ConfirmDialog(
            title = "Restore snapshot?",
            body = "This replaces the live region files with ${snapshot.folder}. A pre-restore safety snapshot will be created first.",
            confirmLabel = "RESTORE",
            destructive = true,
            onDismiss = { restoringSnapshot = null },
            onConfirm = {
                restoringSnapshot = null
                vm.restore(serverSlug, snapshot)
            },
        )
    }

    // Destructures the pair; the first component, named index, is the set id stored when the
    // dialog was opened.
    deletingSnapshot?.let { (index, snapshot) ->
        ConfirmDialog(
            title = "Delete snapshot?",
            body = "This permanently removes ${snapshot.folder} and its ${snapshot.fileCount} files.",
            confirmLabel = "DELETE",
            destructive = true,
            onDismiss = { deletingSnapshot = null },
            onConfirm = {
                deletingSnapshot = null
                vm.deleteSnapshot(serverSlug, index, snapshot)
            },
        )
    }
}

/**
 * Renders one set with summary lines, action buttons and an optional snapshot history. All buttons
 * are disabled whenever any action is busy, not only when this set's action is running.
 */
@Composable
fun BackupSetCard(
    set: RegionBackupSet,
    snapshots: List<RegionSnapshot>,
    expanded: Boolean,
    loadingSnapshots: Boolean,
    busyAction: String?,
    onEdit: () -> Unit,
    onSnapshot: () -> Unit,
    onToggle: () -> Unit,
    onDelete: () -> Unit,
    onRestoreSnapshot: (RegionSnapshot) -> Unit,
    onDeleteSnapshot: (RegionSnapshot) -> Unit,
) {
    // Parsed again on every recomposition; malformed JSON gives an empty list, which reads as "0
    // regions" and disables SNAPSHOT.
    val regions = parseRegionsJson(set.regionsJson)
    val busy = busyAction != null
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(set.name, color = refugeBone, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    if (set.description.isNotBlank()) {
                        Text(set.description, color = refugeAsh, fontSize = 10.sp)
                    }
                }
                Surface(
                    shape = MaterialTheme.shapes.small,
                    color = (if (set.autoBackup) refugeAmber else refugeAsh).copy(alpha = 0.13f),
                ) {
                    Text(
                        if (set.autoBackup) "AUTO" else "MANUAL",
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color = if (set.autoBackup) refugeAmber else refugeAsh,
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // Builds the summary line with simple plurals. For example, 1 region, keepDays 7 and 3
            // snapshots gives "1 region · keep 7 days · 3 snapshots".
            Text(
                text = buildString {
                    append("${regions.size} region")
                    if (regions.size != 1) append("s")
                    append(" · keep ${set.keepDays} days · ")
                    append("${set.snapshotCount} snapshot")
                    if (set.snapshotCount != 1) append("s")
                },
                color = refugeAsh,
                fontSize = 10.sp,
            )
            if (regions.isNotEmpty()) {
                Text(
                    regions.joinToString("  ") { "${it.rx},${it.rz}" },
                    color = refugeBone,
                    fontSize = 10.sp,
                )
            }
            // A null or blank timestamp both show as "never".
            Text(
                text = "Last snapshot: ${set.lastSnapshotUtc?.takeIf { it.isNotBlank() } ?: "never"}",
                color = refugeAsh,
                fontSize = 9.sp,
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                CompactAction("EDIT", enabled = !busy, onClick = onEdit)
                // A snapshot needs at least one region, so the button stays disabled for a set
                // whose regions parsed to nothing.
                CompactAction("SNAPSHOT", enabled = !busy && regions.isNotEmpty(), accent = true, onClick = onSnapshot)
                CompactAction(if (expanded) "HIDE" else "HISTORY", enabled = !busy, onClick = onToggle)
                CompactAction("DELETE", enabled = !busy, destructive = true, onClick = onDelete)
            }
            // Shows progress only for set-level actions that target this particular set. Restore
            // and snapshot-delete keys are not matched here.
            if (busyAction == "snapshot-${set.id}" || busyAction == "delete-set-${set.id}" || busyAction == "update-set-${set.id}") {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = refugeAmber)
            }

            if (expanded) {
                HorizontalDivider(color = refugeAsh.copy(alpha = 0.2f))
                // The loading state wins over the list, so stale snapshots are hidden while a
                // reload runs. An empty list shows a placeholder instead.
                when {
                    loadingSnapshots -> LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = refugeAmber)
                    snapshots.isEmpty() -> Text(
                        "No snapshots yet.",
                        color = refugeAsh,
                        fontSize = 10.sp,
                        modifier = Modifier.padding(vertical = 5.dp),
                    )
                    else -> snapshots.forEach { snapshot ->
                        SnapshotRow(
                            snapshot = snapshot,
                            busy = busy,
                            onRestore = { onRestoreSnapshot(snapshot) },
                            onDelete = { onDeleteSnapshot(snapshot) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun SnapshotRow(
    snapshot: RegionSnapshot,
    busy: Boolean,
    onRestore: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(snapshot.folder, color = refugeBone, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        // A blank trigger is displayed as "manual".
        val trigger = snapshot.trigger.ifBlank { "manual" }
        Text(
            "${snapshot.fileCount} files · ${formatBytes(snapshot.totalBytes)} · $trigger",
            color = refugeAsh,
            fontSize = 9.sp,
        )
        Text(snapshot.capturedAtUtc, color = refugeAsh, fontSize = 9.sp)
        if (snapshot.note.isNotBlank()) {
            Text("Note: ${snapshot.note}", color = refugeBone, fontSize = 10.sp)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            CompactAction("RESTORE", enabled = !busy, accent = true, onClick = onRestore)
            Spacer(Modifier.width(8.dp))
            CompactAction("DELETE", enabled = !busy, destructive = true, onClick = onDelete)
        }
        HorizontalDivider(color = refugeAsh.copy(alpha = 0.12f))
    }
}

/**
 * Compact text button used for the card and row actions. The label colour is chosen in priority
 * order: disabled greys out first, then destructive, then accent.
 */
@Composable
private fun CompactAction(
    label: String,
    enabled: Boolean,
    accent: Boolean = false,
    destructive: Boolean = false,
    onClick: () -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier.heightIn(min = 32.dp),
        enabled = enabled,
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 5.dp, vertical = 2.dp),
    ) {
        Text(
            text = label,
            color = when {
                !enabled -> refugeAsh.copy(alpha = 0.5f)
                destructive -> refugeBlood
                accent -> refugeAmber
                else -> refugeBone
            },
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Editor dialog used for both creating and editing a set; a null set means create. The fields are
 * remembered per set id, so opening the editor for a different set reinitialises them. A new set
 * starts with auto backup on and 5 keep days.
 */
@Composable
private fun BackupSetEditor(
    set: RegionBackupSet?,
    saving: Boolean,
    onDismiss: () -> Unit,
    onSave: (RegionBackupSetRequest) -> Unit,
) {
    var name by remember(set?.id) { mutableStateOf(set?.name ?: "") }
    var description by remember(set?.id) { mutableStateOf(set?.description ?: "") }
    // Turns the stored JSON into one "rx,rz" line per region, so the text round-trips through
    // parseRegionInput.
    var regionsText by remember(set?.id) {
        mutableStateOf(
            parseRegionsJson(set?.regionsJson ?: "[]")
                .joinToString("\n") { "${it.rx},${it.rz}" },
        )
    }
    var autoBackup by remember(set?.id) { mutableStateOf(set?.autoBackup ?: true) }
    var keepDays by remember(set?.id) { mutableStateOf((set?.keepDays ?: 5).toString()) }
    var validation by remember(set?.id) { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = refugePanel,
        title = { Text(if (set == null) "New Region Backup Set" else "Edit ${set.name}", color = refugeBone) },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth().heightIn(max = 500.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it; validation = null },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Name") },
                    singleLine = true,
                )
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Description") },
                )
                OutlinedTextField(
                    value = regionsText,
                    onValueChange = { regionsText = it; validation = null },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Regions (rx,rz per line)") },
                    supportingText = { Text("Example: 0,0") },
                    minLines = 3,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Automatic backups", color = refugeBone, fontSize = 12.sp)
                        Text("Include this set in scheduled backups", color = refugeAsh, fontSize = 9.sp)
                    }
                    Switch(checked = autoBackup, onCheckedChange = { autoBackup = it })
                }
                // The input keeps digits only and at most two of them. That caps it at 99, so the
                // 1..30 range still has to be checked on save.
                OutlinedTextField(
                    value = keepDays,
                    onValueChange = { input -> keepDays = input.filter { it.isDigit() }.take(2); validation = null },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Keep days") },
                    supportingText = { Text("1 to 30") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                // Set by the SAVE handler. Editing the name, regions or keep days clears it;
                // editing the description does not.
                validation?.let { Text(it, color = refugeBlood, fontSize = 11.sp) }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val regions = parseRegionInput(regionsText)
                    val keep = keepDays.toIntOrNull()
                    validation = when {
                        // Checks run in order and only the first failure is shown. The name comes
                        // first, then region parse errors, then an empty region list, then keep
                        // days.
                        name.isBlank() -> "Enter a set name."
                        regions.error != null -> regions.error
                        regions.regions.isEmpty() -> "Add at least one region coordinate."
                        keep == null || keep !in 1..30 -> "Keep days must be between 1 and 30."
                        else -> null
                    }
                    if (validation == null) {
                        // keep is non-null here, because a null value would have set a validation
                        // message in the keep-days branch.
                        onSave(
                            RegionBackupSetRequest(
                                name = name.trim(),
                                description = description.trim(),
                                regions = regions.regions,
                                autoBackup = autoBackup,
                                keepDays = keep!!,
                            ),
                        )
                    }
                },
                enabled = !saving,
                colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight),
            ) { Text("SAVE") }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !saving) { Text("CANCEL") } },
    )
}

/**
 * The note is remembered without a key. The dialog leaves composition when it closes, so every
 * opening starts with an empty note.
 */
@Composable
private fun SnapshotDialog(
    setName: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    var note by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = refugePanel,
        title = { Text("Snapshot $setName", color = refugeBone) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Capture every region in this set now?", color = refugeAsh, fontSize = 12.sp)
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Note") },
                )
            }
        },
        confirmButton = { Button(onClick = { onConfirm(note) }, colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight)) { Text("SNAPSHOT NOW") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CANCEL") } },
    )
}

@Composable
private fun ConfirmDialog(
    title: String,
    body: String,
    confirmLabel: String,
    destructive: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = refugePanel,
        title = { Text(title, color = refugeBone) },
        text = { Text(body, color = refugeAsh, fontSize = 12.sp) },
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (destructive) refugeBlood else refugeAmber,
                    contentColor = if (destructive) refugeBone else refugeMidnight,
                ),
            ) { Text(confirmLabel) }
        },
        dismissButton = { TextButton(onDismiss) { Text("CANCEL") } },
    )
}

/**
 * An error takes precedence over a message and is tinted red. When both are null, nothing is
 * drawn.
 */
@Composable
private fun StatusBanner(error: String?, message: String?) {
    val text = error ?: message ?: return
    val tint = if (error != null) refugeBlood else refugeAmber
    Surface(modifier = Modifier.fillMaxWidth(), color = tint.copy(alpha = 0.12f)) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = refugeBone,
            fontSize = 10.sp,
        )
    }
}

/**
 * Parses one coordinate pair per line, split on commas and/or whitespace. For example, "3, -2" and
 * "3 -2" both give (3,-2). Blank lines are skipped but still counted, so reported line numbers
 * match the text box.
 */
private fun parseRegionInput(text: String): ParsedRegions {
    val regions = mutableListOf<RegionRef>()
    text.lines().forEachIndexed { index, line ->
        val trimmed = line.trim()
        if (trimmed.isBlank()) return@forEachIndexed
        val parts = trimmed.split(Regex("[,\\s]+"))
        // Stops at the first bad line and returns an empty list with the error. For example,
        // "1,2,3" splits into 3 parts and fails here.
        if (parts.size != 2) return ParsedRegions(emptyList(), "Line ${index + 1} must contain rx,rz.")
        val rx = parts[0].toIntOrNull()
        val rz = parts[1].toIntOrNull()
        if (rx == null || rz == null) return ParsedRegions(emptyList(), "Line ${index + 1} has an invalid coordinate.")
        regions += RegionRef(rx, rz)
    }
    // Duplicate pairs are dropped, keeping the first occurrence in input order.
    return ParsedRegions(regions.distinct())
}

/**
 * Returns an empty list for any decoding failure rather than throwing, so callers cannot tell bad
 * JSON from an empty set.
 */
private fun parseRegionsJson(raw: String): List<RegionRef> =
    try {
        regionJson.decodeFromString(ListSerializer(RegionRef.serializer()), raw)
    } catch (_: Throwable) {
        emptyList()
    }

/**
 * Uses binary units with one decimal place. For example, 1_572_864 / 1_048_576 = 1.5 gives "1.5
 * MB", and 512 gives "512 B". format uses the default locale, so the decimal separator can vary.
 */
private fun formatBytes(bytes: Long): String =
    when {
        bytes >= 1_073_741_824L -> "%.1f GB".format(bytes / 1_073_741_824.0)
        bytes >= 1_048_576L -> "%.1f MB".format(bytes / 1_048_576.0)
        bytes >= 1_024L -> "%.1f KB".format(bytes / 1_024.0)
        else -> "$bytes B"
    }
