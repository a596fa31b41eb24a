/*
 * Shows a server's command policy screen with two tabs: one switches internal commands on and off
 * and edits the policy's help text, the other lists, creates, edits and deletes custom chat
 * commands. CommandPolicyScreen reads uiState from CommandPolicyViewModel and loads data for
 * serverSlug. It passes that state down to PolicyTab and CustomCommandsTab, which report clicks
 * back through callbacks. Remembered local flags decide which dialog is open: CustomCommandDialog
 * for create or edit, ConfirmDialog for delete, or an AlertDialog for help text. Dialog results go
 * straight to view model calls, and success or error messages from uiState are shown once in a
 * snackbar and then cleared.
 */
package com.valtaro.android.ui.screens.commands

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.ToggleOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.valtaro.android.data.model.CommandPolicy
import com.valtaro.android.data.model.CustomCommand
import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel

/**
 * Entry composable for the screen. It keeps dialog visibility in local remembered state, while
 * everything loaded from or sent to the server goes through viewModel.
 */
@Composable
fun CommandPolicyScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    viewModel: CommandPolicyViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below the STARTED lifecycle
    // state, so uiState only updates while the screen is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    var showCreateDialog by remember { mutableStateOf(false) }
    // Holds the command being edited. Non-null means the edit dialog is shown, and setting it back
    // to null closes it.
    var editingCommand by remember { mutableStateOf<CustomCommand?>(null) }
    // Holds the trigger of the custom command waiting for delete confirmation. The confirm dialog
    // is shown only while it is non-null.
    var deleteTarget by remember { mutableStateOf<String?>(null) }
    // editingHelp opens the help-text dialog. helpText is its draft, seeded from the policy each
    // time the dialog opens.
    var editingHelp by remember { mutableStateOf(false) }
    var helpText by remember { mutableStateOf("") }

    // Keyed on serverSlug, so load runs once on first composition and again only if a different
    // server slug is passed in.
    LaunchedEffect(serverSlug) {
        viewModel.load(serverSlug)
    }

    // showSnackbar suspends until the snackbar is dismissed, so clearSuccess runs only after the
    // message has been seen. If a new message arrives first, this effect restarts and the old one
    // is cancelled before clearing.
    LaunchedEffect(uiState.successMessage) {
        uiState.successMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearSuccess()
        }
    }

    // Same show-then-clear pattern for errors. Clearing resets the key to null, so the same error
    // text can trigger the effect again later.
    LaunchedEffect(uiState.error) {
        uiState.error?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    // The top bar Save action sends whatever policy is in uiState, including pending toggles and
    // help text. It does nothing while the policy is still null.
    ScreenScaffold(
        title = "Command Policy",
        subtitle = serverSlug,
        onNavigateBack = onNavigateBack,
        actions = {
            IconButton(
                onClick = { uiState.policy?.let { viewModel.savePolicy(serverSlug, it) } },
                enabled = !uiState.isSavingPolicy
            ) {
                // The button is disabled while isSavingPolicy is true, so a second save cannot
                // start until the first finishes. The spinner replaces the icon during that time.
                if (uiState.isSavingPolicy) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Filled.Save, contentDescription = "Save policy")
                }
            }
        }
    ) {
        // The Box lets the SnackbarHost overlay the bottom of the tab content instead of taking
        // space in the Column.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Tab indices 0 and 1 must match the branches of the when below. selectTab stores
                // the index in uiState, so the chosen tab comes from the view model rather than
                // local state.
                TabRow(
                    selectedTabIndex = uiState.selectedTab,
                    containerColor = RefugeMidnight
                ) {
                    Tab(
                        selected = uiState.selectedTab == 0,
                        onClick = { viewModel.selectTab(0) },
                        text = { Text("Internal") }
                    )
                    // The Custom tab label shows the live count, for example "Custom (3)" when
                    // customCommands has three entries.
                    Tab(
                        selected = uiState.selectedTab == 1,
                        onClick = { viewModel.selectTab(1) },
                        text = { Text("Custom (${uiState.customCommands.size})") }
                    )
                }

                // Any selectedTab value other than 0 or 1 renders no content under the tab row.
                when (uiState.selectedTab) {
                    // The trailing lambda is onEditHelp. It copies the current customHelp into the
                    // draft before opening the dialog, so cancelling never changes the policy. A
                    // null policy or null help starts the draft as an empty string.
                    0 -> PolicyTab(uiState.policy, viewModel::toggleCommand) {
                        helpText = uiState.policy?.customHelp.orEmpty()
                        editingHelp = true
                    }
                    // CustomCommandsTab only reports intents. Create, edit and delete each set one
                    // of the local dialog states above.
                    1 -> CustomCommandsTab(
                        commands = uiState.customCommands,
                        serverSlug = serverSlug,
                        onCreate = { showCreateDialog = true },
                        onEdit = { editingCommand = it },
                        onDelete = { deleteTarget = it }
                    )
                }
            }
            // Placed last in the Box so it draws above the tab content.
            SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }

    // The create dialog closes as soon as createCustomCommand is called, without waiting for the
    // request. Any result the view model posts to successMessage or error appears through the
    // snackbar effects.
    if (showCreateDialog) {
        CustomCommandDialog(
            initial = null,
            onDismiss = { showCreateDialog = false },
            onSave = { cmd ->
                viewModel.createCustomCommand(serverSlug, cmd)
                showCreateDialog = false
            }
        )
    }

    editingCommand?.let { command ->
        // Edits are saved through createCustomCommand as well
        CustomCommandDialog(
            initial = command,
            onDismiss = { editingCommand = null },
            onSave = {
                viewModel.createCustomCommand(serverSlug, it)
                editingCommand = null
            }
        )
    }

    // deleteTarget is the trigger without a slash. The message adds one, so "rules" is shown as
    // "/rules".
    deleteTarget?.let { trigger ->
        ConfirmDialog(
            title = "Delete custom command?",
            message = "Remove \"/$trigger\"?",
            confirmLabel = "Delete",
            onConfirm = {
                viewModel.deleteCustomCommand(serverSlug, trigger)
                deleteTarget = null
            },
            onDismiss = { deleteTarget = null }
        )
    }

    // Save passes the draft to updateHelpText and closes the dialog. Cancel or dismiss drops the
    // draft, because it is reseeded the next time the dialog opens.
    if (editingHelp) {
        AlertDialog(
            onDismissRequest = { editingHelp = false },
            containerColor = RefugePanel,
            titleContentColor = RefugeBone,
            textContentColor = RefugeBone.copy(alpha = 0.85f),
            title = { Text("Edit Help Text") },
            text = {
                OutlinedTextField(
                    value = helpText,
                    onValueChange = { helpText = it },
                    label = { Text("Help text") },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp),
                    colors = textFieldColors()
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.updateHelpText(helpText)
                    editingHelp = false
                }) {
                    Text("Save")
                }
            },
            dismissButton = {
                TextButton(onClick = { editingHelp = false }) {
                    Text("Cancel")
                }
            }
        )
    }
}

/**
 * Renders the internal command switches from a CommandPolicy. onToggle receives the command name
 * and the new switch value, where true means enabled.
 */
@Composable
private fun PolicyTab(
    policy: CommandPolicy?,
    onToggle: (name: String, enabled: Boolean) -> Unit,
    onEditHelp: () -> Unit
) {
    // A null policy means nothing is loaded yet, and a policy with no groups has nothing to show.
    // Both cases show the same empty state and skip the list entirely.
    if (policy == null || policy.groups.isEmpty()) {
        EmptyState(
            icon = Icons.Filled.ToggleOff,
            message = "No commands available",
            description = "Reload to check the server command catalog"
        )
        return
    }
    // Converting to a set makes each per-row membership check constant time instead of scanning
    // the list for every switch.
    val disabledSet = policy.disabled.toSet()
    // Flattens the groups into one list of (group id, command) pairs in group order. For example,
    // groups A[x, y] and B[z] become (A,x), (A,y), (B,z).
    val items = policy.groups.flatMap { group ->
        group.commands.map { group.id to it }
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The header row is a separate list item, so it scrolls together with the commands.
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SectionLabel("Command Groups (${policy.groups.size})")
                TextButton(onClick = onEditHelp) {
                    Text("Edit help")
                }
            }
        }

        // The lazy key is the command name. LazyColumn requires keys to be unique, so each name
        // must appear only once across all groups.
        itemsIndexed(items, key = { _, pair -> pair.second.name }) { _, (groupId, command) ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("/${command.name}", color = RefugeBone, fontSize = 14.sp)
                    Text("$groupId", fontSize = 11.sp)
                }
                // A command shows as on unless its name is in the policy's disabled list. Flipping
                // the switch reports the new checked state as enabled.
                Switch(
                    checked = command.name !in disabledSet,
                    onCheckedChange = { onToggle(command.name, it) }
                )
            }
        }
    }
}

/**
 * Lists custom commands with a header and an add button. Edit passes the whole command, while
 * delete passes only its trigger.
 */
@Composable
private fun CustomCommandsTab(
    commands: List<CustomCommand>,
    serverSlug: String,
    onCreate: () -> Unit,
    onEdit: (CustomCommand) -> Unit,
    onDelete: (String) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SectionLabel("Custom Commands (${commands.size})")
            IconButton(onClick = onCreate) {
                Icon(Icons.Filled.Add, contentDescription = "Add")
            }
        }

        // The header and add button stay visible above the empty state, so a first command can
        // still be created.
        if (commands.isEmpty()) {
            EmptyState(
                icon = Icons.Filled.Add,
                message = "No custom commands",
                description = "Tap + to create one"
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // No key is given, so rows are tracked by position in the list.
                itemsIndexed(commands) { _, cmd ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("/${cmd.trigger}", color = RefugeBone, fontSize = 14.sp)
                            Text(cmd.kind, fontSize = 12.sp)
                        }
                        IconButton(onClick = { onEdit(cmd) }) {
                            Icon(Icons.Filled.Edit, contentDescription = "Edit")
                        }
                        IconButton(onClick = { onDelete(cmd.trigger) }) {
                            Icon(Icons.Filled.Delete, contentDescription = "Delete")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared create/edit form for a custom command. initial is null when creating, and otherwise
 * supplies the starting values and locks the trigger.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CustomCommandDialog(
    initial: CustomCommand?,
    onDismiss: () -> Unit,
    onSave: (CustomCommand) -> Unit
) {
    // Keying remember on initial resets every field whenever a different command is opened. Null
    // optional fields start as empty strings, and the kind starts as "text".
    var trigger by remember(initial) { mutableStateOf(initial?.trigger ?: "") }
    var kind by remember(initial) { mutableStateOf(initial?.kind ?: "text") }
    var response by remember(initial) { mutableStateOf(initial?.response ?: "") }
    var consoleTemplate by remember(initial) { mutableStateOf(initial?.consoleTemplate ?: "") }
    var url by remember(initial) { mutableStateOf(initial?.url ?: "") }
    var description by remember(initial) { mutableStateOf(initial?.description ?: "") }
    var panelGroup by remember(initial) { mutableStateOf(initial?.panelGroup ?: "") }
    var sprite by remember(initial) { mutableStateOf(initial?.sprite ?: "") }
    // A null cooldown shows as an empty field, not "0".
    var cooldown by remember(initial) { mutableStateOf(initial?.cooldownSeconds?.toString() ?: "") }
    var enabled by remember(initial) { mutableStateOf(initial?.enabled ?: true) }
    // The dropdown's open state is not keyed on initial and starts closed.
    var kindExpanded by remember { mutableStateOf(false) }
    val kindOptions = listOf("text", "console", "link")

    // Normalises the trigger before validating and saving. For example, "  /Rules " becomes
    // "rules".
    val cleanTrigger = trigger.trim().trimStart('/').lowercase()
    // Accepts 1 to 24 characters from lowercase letters, digits, '_' and '-'. "my cmd" fails
    // because of the space, and a 25-character name also fails.
    val triggerValid = cleanTrigger.matches(Regex("^[a-z0-9_-]{1,24}$"))
    // Save is allowed only with a valid trigger plus the one field the current kind needs. Any
    // kind other than console or link falls through to requiring a non-blank reply. These checks
    // use the untrimmed values, while the saved command uses trimmed ones.
    val canSave = when {
        !triggerValid -> false
        // Console templates must be non-blank, at most 200 characters, and contain no ';' or
        // newline. For example, "say hi; stop" is rejected.
        kind == "console" ->
            consoleTemplate.isNotBlank() && consoleTemplate.length <= 200 &&
                !consoleTemplate.contains(';') && !consoleTemplate.contains('\n')
        // Link kind needs a non-blank URL of at most 500 characters, which matches the cap applied
        // while typing.
        kind == "link" -> url.isNotBlank() && url.length <= 500
        else -> response.isNotBlank()
    }

    // The same dialog serves create and edit, with its title and confirm label chosen by whether
    // initial is null.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = RefugePanel,
        titleContentColor = RefugeBone,
        textContentColor = RefugeBone.copy(alpha = 0.85f),
        title = {
            Text(
                if (initial == null) "New Custom Command"
                else "Edit /${initial.trigger}"
            )
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val cd = CustomCommand(
                        trigger = cleanTrigger,
                        kind = kind,
                        response = response.trim(),
                        consoleTemplate = consoleTemplate.trim(),
                        url = url.trim(),
                        description = description.trim(),
                        panelGroup = panelGroup.trim(),
                        sprite = sprite.trim(),
                        cooldownSeconds = cooldown.toIntOrNull() ?: 0,
                        enabled = enabled
                    )
                    onSave(cd)
                },
                enabled = canSave
            ) {
                // "Create" for a new command, "Save" when editing.
                Text(if (initial == null) "Create" else "Save")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Trigger
                OutlinedTextField(
                    value = trigger,
                    onValueChange = { if (initial == null) trigger = it },
                    enabled = initial == null,
                    label = { Text("Trigger (without /)") },
                    placeholder = { Text("rules") },
                    singleLine = true,
                    isError = trigger.isNotBlank() && !triggerValid,
                    supportingText = {
                        Text(
                            if (trigger.isNotBlank() && !triggerValid)
                                "Need [a-z0-9_-]{1,24}"
                            else "Chat command name"
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = textFieldColors()
                )

                // Kind selector
                ExposedDropdownMenuBox(
                    expanded = kindExpanded,
                    onExpandedChange = { kindExpanded = it }
                ) {
                    // The read-only field acts as the dropdown anchor. menuAnchor ties the menu's
                    // position and open/close clicks to this field.
                    OutlinedTextField(
                        value = kind,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Kind") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(kindExpanded) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .menuAnchor(),
                        colors = textFieldColors()
                    )
                    // Choosing an option sets kind and closes the menu. The when below then swaps
                    // which kind-specific field is shown.
                    ExposedDropdownMenu(
                        expanded = kindExpanded,
                        onDismissRequest = { kindExpanded = false },
                        containerColor = RefugePanel
                    ) {
                        // Each option shows its kind name with a short description underneath.
                        kindOptions.forEach { opt ->
                            DropdownMenuItem(
                                text = {
                                    val desc = when (opt) {
                                        "text" -> "Chat reply"
                                        "console" -> "Run server command"
                                        "link" -> "Website link"
                                        else -> ""
                                    }
                                    Column {
                                        Text(opt, style = MaterialTheme.typography.labelMedium)
                                        Text(desc, style = MaterialTheme.typography.labelSmall)
                                    }
                                },
                                onClick = { kind = opt; kindExpanded = false },
                                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
                            )
                        }
                    }
                }

                // Kind-specific fields
                when (kind) {
                    "console" -> {
                        // Input is cut to 200 characters as it is typed, so the length check in
                        // canSave cannot fail. The ';' and newline rules are checked only there.
                        OutlinedTextField(
                            value = consoleTemplate,
                            onValueChange = { consoleTemplate = it.take(200) },
                            label = { Text("Console command") },
                            supportingText = {
                                Text("Runs server console command. Same placeholders. No ; or newlines.")
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = textFieldColors()
                        )
                    }
                    "link" -> {
                        // The URL field is capped at 500 characters while typing and is
                        // single-line.
                        OutlinedTextField(
                            value = url,
                            onValueChange = { url = it.take(500) },
                            label = { Text("URL") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                            colors = textFieldColors()
                        )
                        // Sprite names keep only letters, digits, '_' and '-'
                        OutlinedTextField(
                            value = sprite,
                            onValueChange = { value ->
                                sprite = value.filter { c -> c.isLetterOrDigit() || c == '_' || c == '-' }.take(64)
                            },
                            label = { Text("Sprite (optional)") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                            colors = textFieldColors()
                        )
                    }
                    else -> {
                        // The text kind's reply is capped at 800 characters while typing. canSave
                        // requires it to be non-blank.
                        OutlinedTextField(
                            value = response,
                            onValueChange = { response = it.take(800) },
                            label = { Text("Reply text") },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp),
                            colors = textFieldColors()
                        )
                    }
                }

                // Optional fields
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it.take(120) },
                    label = { Text("Description (optional)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    colors = textFieldColors()
                )

                // The panel group has no length cap or character filter here; only trimming is
                // applied on save.
                OutlinedTextField(
                    value = panelGroup,
                    onValueChange = { panelGroup = it },
                    label = { Text("Panel group (optional)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    colors = textFieldColors()
                )

                // Every non-digit character is stripped as it is typed, so "1a5" becomes "15".
                OutlinedTextField(
                    value = cooldown,
                    onValueChange = { value -> cooldown = value.filter { c -> c.isDigit() } },
                    label = { Text("Cooldown (s)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    colors = textFieldColors()
                )

                // New commands start enabled. When editing, the switch starts from the command's
                // own flag.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(
                        checked = enabled,
                        onCheckedChange = { enabled = it }
                    )
                    Text("Enabled", color = RefugeBone, fontSize = 13.sp)
                }
            }
        }
    )
}

/**
 * Overrides only the container colours for both focused and unfocused states. All other outlined
 * text field colours keep the Material 3 defaults.
 */
@Composable
private fun textFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedContainerColor = RefugeMidnight,
    unfocusedContainerColor = RefugeMidnight,
)
