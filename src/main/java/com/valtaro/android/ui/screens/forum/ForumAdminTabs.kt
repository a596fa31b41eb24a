package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ForumBanEntry
import com.valtaro.android.data.model.ForumCategory
import com.valtaro.android.data.model.ForumCategoryRequest
import com.valtaro.android.data.model.ForumReport
import com.valtaro.android.data.model.ForumTag
import com.valtaro.android.data.model.ForumTagRequest
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/** Reports filtered by status, a page at a time, each with its moderation actions. */
@Composable
internal fun ReportsTab(
    ui: ForumUiState,
    vm: ForumViewModel,
    onOpenTopic: (Int) -> Unit,
    onResolve: (ForumReport, String) -> Unit,
    onBan: (ForumReport) -> Unit,
) {
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Row(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("open" to ui.reportCounts.open, "resolved" to ui.reportCounts.resolved, "dismissed" to ui.reportCounts.dismissed).forEach { (status, count) ->
                    FilterChip(selected = ui.reportStatus == status, onClick = { vm.loadReports(status = status) }, label = { Text("$status ($count)", fontSize = 11.sp) })
                }
            }
        }
        if (!ui.reportsLoading && ui.reports.isEmpty()) item { Text("No ${ui.reportStatus} reports.", color = refugeAsh, modifier = Modifier.padding(12.dp)) }
        items(ui.reports.size, key = { ui.reports[it].id }) { index ->
            val report = ui.reports[index]
            val target = report.target
            val busy = ui.busyAction != null
            Card(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp), colors = CardDefaults.cardColors(containerColor = refugePanel)) {
                Column(Modifier.padding(10.dp)) {
                    Text(target.topicTitle.ifBlank { "Topic #${target.topicId}" }, color = refugeBone, fontWeight = FontWeight.SemiBold)
                    Text("${target.kind} by ${target.authorName} · reported by ${report.reporter.displayName}", color = refugeAsh, fontSize = 10.sp)
                    if (target.excerpt.isNotBlank()) Text(target.excerpt, color = refugeAsh, fontSize = 11.sp)
                    Text("Reason: ${report.reason}", color = refugeBone, fontSize = 12.sp)
                    report.resolutionNote?.let { Text("Note: $it", color = refugeAsh, fontSize = 11.sp) }
                    Row {
                        TextButton(onClick = { onOpenTopic(target.topicId) }) { Text("Open", fontSize = 11.sp) }
                        if (report.status == "open") {
                            TextButton(onClick = { onResolve(report, "resolved") }, enabled = !busy) { Text("Resolve", fontSize = 11.sp) }
                            TextButton(onClick = { onResolve(report, "dismissed") }, enabled = !busy) { Text("Dismiss", fontSize = 11.sp) }
                        }
                        if (target.replyId != null && target.isDeleted) {
                            TextButton(onClick = { vm.restoreReportedReply(target.replyId!!) }, enabled = !busy) { Text("Restore reply", fontSize = 11.sp) }
                        } else if (target.topicIsDeleted) {
                            TextButton(onClick = { vm.restoreTopic(target.topicId) }, enabled = !busy) { Text("Restore topic", fontSize = 11.sp) }
                        }
                        TextButton(onClick = { onBan(report) }, enabled = !busy) { Text("Ban author", fontSize = 11.sp, color = refugeBlood) }
                    }
                }
            }
        }
        if (ui.reportTotalPages > 1) item { ForumPager(ui.reportPage, ui.reportTotalPages) { vm.loadReports(page = it) } }
    }
}

/** Forum bans, a page at a time; each active ban can be lifted. */
@Composable
internal fun BansTab(ui: ForumUiState, vm: ForumViewModel, onNewBan: () -> Unit) {
    LazyColumn(Modifier.fillMaxSize()) {
        item { TextButton(onClick = onNewBan, modifier = Modifier.padding(horizontal = 4.dp)) { Text("New ban") } }
        if (!ui.bansLoading && ui.bans.isEmpty()) item { Text("No forum bans.", color = refugeAsh, modifier = Modifier.padding(12.dp)) }
        items(ui.bans.size, key = { ui.bans[it].id }) { index -> BansTabItemContent(ui.bans, index, ui, vm) }
        if (ui.banTotalPages > 1) item { ForumPager(ui.banPage, ui.banTotalPages) { vm.loadBans(it) } }
    }
}

@Composable
internal fun ColumnScope.ForumBanCardContent(entry: ForumBanEntry, showConfirm: MutableState<Boolean>) {
    Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(entry.displayName.ifBlank { "Account #${entry.accountId}" }, color = refugeBone, fontWeight = FontWeight.SemiBold)
            if (entry.reason.isNotBlank()) Text(entry.reason, color = refugeAsh, fontSize = 11.sp)
            Text(
                when {
                    !entry.active -> "Lifted"
                    entry.bannedUntilUtc == null -> "Banned indefinitely"
                    else -> "Banned until ${entry.bannedUntilUtc.take(16).replace('T', ' ')} UTC"
                },
                color = refugeAsh,
                fontSize = 10.sp,
            )
        }
        if (entry.active) TextButton(onClick = { showConfirm.value = true }) { Text("Lift ban", color = refugeBlood) }
    }
}

internal class ForumBanDismissAction(private val showConfirm: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showConfirm.value = false
    }
}

internal class ForumBanLiftAction(
    private val vm: ForumViewModel,
    private val entry: ForumBanEntry,
    private val showConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        vm.unbanAccount(entry.accountId)
        showConfirm.value = false
    }
}

/** Categories and tags: create, edit, delete and move up or down. */
@Composable
internal fun StructureTab(ui: ForumUiState, vm: ForumViewModel) {
    // null id = new; a Pair of (id or null) and the item being edited.
    val editCategory = remember { mutableStateOf<Pair<Int?, ForumCategory>?>(null) }
    val deleteCategory = remember { mutableStateOf<ForumCategory?>(null) }
    val editTag = remember { mutableStateOf<Pair<Int?, ForumTag>?>(null) }
    val deleteTag = remember { mutableStateOf<ForumTag?>(null) }
    val tagItem = TagItemContent(ui.forumTags, ui, vm, { editTag.value = it.id to it }, { deleteTag.value = it })
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 8.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Categories", color = refugeBone, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    TextButton(onClick = { editCategory.value = null to ForumCategory() }) { Text("New category") }
                }
                OrderedCategoryList(ui, vm, { editCategory.value = it.id to it }, { deleteCategory.value = it })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Tags", color = refugeBone, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    TextButton(onClick = { editTag.value = null to ForumTag() }) { Text("New tag") }
                }
            }
        }
        items(ui.forumTags.size, key = { ui.forumTags[it].id }) { index -> tagItem(this, index) }
    }
    val busy = ui.busyAction != null
    editCategory.value?.let { (id, cat) ->
        var name by remember(cat) { mutableStateOf(cat.name) }
        var slug by remember(cat) { mutableStateOf(cat.slug) }
        var description by remember(cat) { mutableStateOf(cat.description) }
        AlertDialog(
            onDismissRequest = { editCategory.value = null },
            confirmButton = {
                TextButton(onClick = { vm.saveCategory(id, ForumCategoryRequest(name.trim(), slug.trim(), description.trim())); editCategory.value = null }, enabled = name.isNotBlank() && !busy) {
                    CategoryDialogButtonContent(busy)
                }
            },
            dismissButton = { TextButton(onClick = { editCategory.value = null }) { Text("Cancel") } },
            title = { Text(if (id == null) "New category" else "Edit category") },
            text = {
                Column {
                    OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true)
                    OutlinedTextField(value = slug, onValueChange = { slug = it }, label = { Text("Slug") }, singleLine = true)
                    OutlinedTextField(value = description, onValueChange = { description = it }, label = { Text("Description") })
                }
            },
        )
    }
    editTag.value?.let { (id, tag) ->
        var name by remember(tag) { mutableStateOf(tag.name) }
        var slug by remember(tag) { mutableStateOf(tag.slug) }
        var tone by remember(tag) { mutableStateOf(tag.tone) }
        AlertDialog(
            onDismissRequest = { editTag.value = null },
            confirmButton = {
                TextButton(onClick = { vm.saveTag(id, ForumTagRequest(name.trim(), slug.trim(), tone.trim())); editTag.value = null }, enabled = name.isNotBlank() && !busy) {
                    CategoryDialogButtonContent(busy)
                }
            },
            dismissButton = { TextButton(onClick = { editTag.value = null }) { Text("Cancel") } },
            title = { Text(if (id == null) "New tag" else "Edit tag") },
            text = {
                Column {
                    OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true)
                    OutlinedTextField(value = slug, onValueChange = { slug = it }, label = { Text("Slug") }, singleLine = true)
                    OutlinedTextField(value = tone, onValueChange = { tone = it }, label = { Text("Tone") }, singleLine = true)
                }
            },
        )
    }
    deleteCategory.value?.let { cat ->
        ConfirmAdminDialog("Delete category?", "${cat.name} is removed from the forum.", "Delete", busy,
            { deleteCategory.value = null }, { vm.deleteCategory(cat.id); deleteCategory.value = null })
    }
    deleteTag.value?.let { tag ->
        ConfirmAdminDialog("Delete tag?", "${tag.name} is removed from the catalog.", "Delete", busy,
            { deleteTag.value = null }, { vm.deleteTag(tag.id); deleteTag.value = null })
    }
}

@Composable
internal fun OrderedRow(
    title: String,
    subtitle: String,
    isFirst: Boolean,
    isLast: Boolean,
    onUp: () -> Unit,
    onDown: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    Card(Modifier.fillMaxWidth().padding(vertical = 3.dp), colors = CardDefaults.cardColors(containerColor = refugePanel)) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.Bold, color = refugeBone)
                Text(subtitle, color = refugeAsh, fontSize = 10.sp)
            }
            TextButton(enabled = !isFirst, onClick = onUp) { Text("Up") }
            TextButton(enabled = !isLast, onClick = onDown) { Text("Down") }
            TextButton(onClick = onEdit) { Text("Edit") }
            TextButton(onClick = onDelete) { Text("Delete") }
        }
    }
}

@Composable
internal fun ConfirmAdminDialog(
    title: String,
    body: String,
    confirm: String,
    busy: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm, enabled = !busy) { ConfirmAdminDialogButtonContent(busy, confirm) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = { Text(body) },
    )
}

/** Resolves or dismisses a report, with an optional note. */
@Composable
internal fun ResolveReportDialog(report: ForumReport, action: String, busy: Boolean, onDismiss: () -> Unit, onConfirm: (String?) -> Unit) {
    var note by remember(report.id) { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(note.trim().ifBlank { null }) }, enabled = !busy) { ConfirmAdminDialogButtonContent(busy, if (action == "dismissed") "Dismiss report" else "Resolve report") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (action == "dismissed") "Dismiss report?" else "Resolve report?") },
        text = { OutlinedTextField(value = note, onValueChange = { note = it }, label = { Text("Note") }) },
    )
}

/** Bans an account from the forum; an empty duration means no end date. */
@Composable
internal fun BanAccountDialog(accountId: Int, name: String, busy: Boolean, onDismiss: () -> Unit, onConfirm: (Int, Int?, String?) -> Unit) {
    var account by remember(accountId) { mutableStateOf(if (accountId > 0) accountId.toString() else "") }
    var days by remember { mutableStateOf("") }
    var reason by remember { mutableStateOf("") }
    val id = account.toIntOrNull()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(id!!, days.toIntOrNull(), reason.trim().ifBlank { null }) }, enabled = id != null && id > 0 && !busy) {
                ConfirmAdminDialogButtonContent(busy, "Ban")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (name.isBlank()) "Forum ban" else "Ban $name?") },
        text = {
            Column {
                OutlinedTextField(value = account, onValueChange = { account = it.filter { c -> c.isDigit() } }, label = { Text("Account id") }, singleLine = true)
                OutlinedTextField(value = days, onValueChange = { days = it.filter { c -> c.isDigit() } }, label = { Text("Days (empty = no end)") }, singleLine = true)
                OutlinedTextField(value = reason, onValueChange = { reason = it }, label = { Text("Reason") })
            }
        },
    )
}
