/*
 * Renders a three-tab blueprint screen (published modsets, a mod catalog and the user's own
 * submissions) from state held in BlueprintMarketViewModel, which the screen reads through its ui
 * flow and drives with calls such as load, loadCatalog and loadAuthor. Data flows one way: view
 * model state decides which tab content, loader, empty state or dialog shows, and user actions
 * call back into the view model. Remote actions (sync to a server, analyze a zip, submit, validate
 * for publish) take two steps: a card or dialog sets a local pending value, and only the
 * confirmation dialog that value opens calls the view model. Busy state is shared through
 * authorWorkingId, which holds a modset id while it is submitted and "validation:" plus the id
 * while it is validated, and every author card disables its buttons while it is non-null.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BuildCircle
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.BlueprintGameVersion
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.data.model.BlueprintValidationResponse
import com.valtaro.android.data.model.ModsetSubmissionAccess
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel
import java.util.Locale

/**
 * Entry point for the screen. tenantSlug and serverSlug name an install target, and the Server
 * button and the install path appear only when both are non-null. Four local values hold what the
 * user is about to confirm, so the dialogs survive recomposition while the view model state
 * changes underneath.
 */
@Composable
fun BlueprintMarketScreen(
    tenantSlug: String?,
    serverSlug: String?,
    onNavigateBack: () -> Unit,
    onTargetSelected: (String, String) -> Unit = { _, _ -> },
    viewModel: BlueprintMarketViewModel = hiltViewModel(),
) {
    // Tab index: 0 is Published, 1 the catalog and 2 the submissions tab; the when blocks below
    // treat any other value like 2.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Every branch below reads this one snapshot, so a single state emission updates tabs and
    // dialogs together.
    val uiState by viewModel.ui.collectAsState()
    // Modset awaiting the sync confirmation; null means that dialog is closed. pendingSubmit and
    // pendingPublish follow the same rule for their own dialogs.
    var pendingServerSync by remember { mutableStateOf<BlueprintModset?>(null) }
    var showCreateConfirm by remember { mutableStateOf(false) }
    var pendingSubmit by remember { mutableStateOf<BlueprintModset?>(null) }
    var pendingPublish by remember { mutableStateOf<BlueprintModset?>(null) }

    // Keyed on Unit, so the published list loads once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.load()
    }

    // Keyed on both the tab and the access value, so opening the catalog tab before access has
    // arrived still triggers the load once access shows up. The catalog == null check stops a
    // refetch every time the user returns to the tab; the Refresh button is the way to reload.
    LaunchedEffect(selectedTab.intValue, uiState.access) {
        if (selectedTab.intValue == 1 &&
            uiState.catalog == null &&
            uiState.access?.canSubmit == true &&
            uiState.access?.versions?.any { it.available } == true
        ) {
            viewModel.loadCatalog()
        }
    }
    // Same pattern for the submissions tab, with authorLoaded as the once-only guard. Unlike the
    // catalog, it does not require an available game version.
    LaunchedEffect(selectedTab.intValue, uiState.access) {
        if (selectedTab.intValue == 2 && uiState.access?.canSubmit == true && !uiState.authorLoaded) {
            viewModel.loadAuthor()
        }
    }

    // The subtitle joins whichever slugs are present: tenant "a" and server "b" give "a / b",
    // tenant alone gives "a", and with both null the empty join falls back to the tagline.
    ScreenScaffold(
        title = "BLUEPRINTS",
        subtitle = listOfNotNull(tenantSlug, serverSlug).joinToString(" / ").ifBlank { "Verified mod recipes" },
        onNavigateBack = onNavigateBack,
        actions = {
            Row {
                // Hands both slugs back to the caller, and is shown only when a full target is
                // known.
                if (tenantSlug != null && serverSlug != null) {
                    TextButton(onClick = { onTargetSelected(tenantSlug, serverSlug) }) { Text("Server") }
                }
                // Refresh reloads only the visible tab. The catalog and submissions tabs skip the
                // call when access does not allow submitting, matching the guards on the automatic
                // loads above.
                TextButton(
                    onClick = {
                        when (selectedTab.intValue) {
                            0 -> viewModel.load()
                            1 -> if (uiState.access?.canSubmit == true) viewModel.loadCatalog()
                            else -> if (uiState.access?.canSubmit == true) viewModel.loadAuthor()
                        }
                    },
                ) {
                    Text("Refresh")
                }
            }
        },
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Tab selection lives only in selectedTab; the view model is not told which tab is
            // open.
            TabRow(selectedTabIndex = selectedTab.intValue, containerColor = refugePanel, contentColor = refugeAmber) {
                Tab(selected = selectedTab.intValue == 0, onClick = { selectedTab.intValue = 0 }, text = { Text("Published") })
                Tab(selected = selectedTab.intValue == 1, onClick = { selectedTab.intValue = 1 }, text = { Text("NFSW Catalog") })
                Tab(selected = selectedTab.intValue == 2, onClick = { selectedTab.intValue = 2 }, text = { Text("My Submissions") })
            }
            // The submissions tab gets three callbacks that only set local dialog state: the
            // create confirmation, pendingSubmit and pendingPublish. Nothing in that tab calls
            // submit or publish directly.
            when (selectedTab.intValue) {
                // Published rows get no temporary id and the label "Sync". Opening a row calls
                // selectModset, and the detail dialog further down appears once
                // uiState.selectedModset is set.
                0 -> PublishedTab(uiState, viewModel, null, "Sync") { viewModel.selectModset(it) }
                1 -> CatalogTab(uiState, viewModel)
                else -> BlueprintAuthorTab(uiState, viewModel, { showCreateConfirm = true }, { pendingSubmit = it }, { pendingPublish = it })
            }
        }

        // Choosing INSTALL BLUEPRINT here does not clear the selection, so the sync confirmation appears over
        // the detail dialog.
        uiState.selectedModset?.let { modset ->
            BlueprintDetailDialog(
                modset = modset,
                loading = uiState.detailLoading,
                canInstall = tenantSlug != null && serverSlug != null,
                onDismiss = viewModel::clearSelection,
                onInstall = { pendingServerSync = modset },
            )
        }

        // The mod count shown is the modset's own count.
        pendingServerSync?.let { modset ->
            AlertDialog(
                onDismissRequest = { pendingServerSync = null },
                title = { Text("Sync ${modset.name}") },
                text = {
                    Text("Sync ${modset.modCount} mods to the server using the exact saved zip. HTTP mods fall back when the server Workshop image cannot resolve them.")
                },
                confirmButton = {
                    TextButton(
                        enabled = tenantSlug != null && serverSlug != null,
                        onClick = {
                            if (tenantSlug != null && serverSlug != null) {
                                // Install needs both slugs. The null check repeats the enabled
                                // rule because onClick closes over the nullable parameters.
                                // Clearing pendingServerSync afterwards closes only this
                                // confirmation.
                                viewModel.install(tenantSlug, serverSlug, modset)
                                pendingServerSync = null
                            }
                        },
                    ) {
                        Text("Sync")
                    }
                },
                dismissButton = { TextButton(onClick = { pendingServerSync = null }) { Text("Cancel") } },
                containerColor = refugePanel,
            )
        }

        // Confirmation before a zip is uploaded for a new draft; the flag is set from the
        // submissions tab.
        if (showCreateConfirm) {
            AlertDialog(
                onDismissRequest = { showCreateConfirm = false },
                title = { Text("Analyze Mod Zip") },
                text = { Text("Upload the selected zip. The API hashes it, parses mods, and keeps the exact zip for exact publish or later side-by-side inspection. Imports enabled in mods.txt are included; disabled mods are skipped.") },
                confirmButton = {
                    TextButton(
                        onClick = {
                            // The draft is built from the view model's selected pins, name and
                            // summary at click time.
                            viewModel.createDraft()
                            showCreateConfirm = false
                        },
                    ) {
                        Text("Analyze")
                    }
                },
                dismissButton = { TextButton(onClick = { showCreateConfirm = false }) { Text("Cancel") } },
                containerColor = refugePanel,
            )
        }

        // Opened by the SUBMIT button on an author card; submit runs only after this confirmation.
        pendingSubmit?.let { modset ->
            AlertDialog(
                onDismissRequest = { pendingSubmit = null },
                title = { Text("Submit \"${modset.name}\"") },
                text = { Text("Submit this blueprint for moderator review?") },
                confirmButton = {
                    TextButton(
                        onClick = {
                            viewModel.submit(modset)
                            pendingSubmit = null
                        },
                    ) {
                        Text("Submit")
                    }
                },
                dismissButton = { TextButton(onClick = { pendingSubmit = null }) { Text("Cancel") } },
                containerColor = refugePanel,
            )
        }

        // Reached two ways: the PUBLISH button on an author card, or Publish inside the validation
        // dialog. Either way the publish call is made only from here.
        pendingPublish?.let { modset ->
            AlertDialog(
                onDismissRequest = { pendingPublish = null },
                title = { Text("Validate \"${modset.name}\" for Publish") },
                text = { Text("Upload the selected current zip and compare it with the stored blueprint. This verifies or refreshes what you publish; it does not move an old version forward.") },
                confirmButton = {
                    TextButton(
                        onClick = {
                            viewModel.publish(modset)
                            pendingPublish = null
                        },
                    ) {
                        Text("Validate")
                    }
                },
                dismissButton = { TextButton(onClick = { pendingPublish = null }) { Text("Cancel") } },
                containerColor = refugePanel,
            )
        }

        // The validation dialog stays open while validationTarget is set. Its progress bar keys on
        // authorWorkingId equalling "validation:" plus this modset's id, the same marker the
        // author cards use, so a modset with id "42" shows loading while the working id is
        // "validation:42".
        uiState.validationTarget?.let { modset ->
            BlueprintValidationDialog(
                modset = modset,
                response = uiState.validation,
                loading = uiState.authorWorkingId == "validation:${modset.id}",
                canPublish = uiState.access?.canPublish == true,
                onDismiss = viewModel::clearValidation,
                onPublish = {
                    pendingPublish = modset
                    viewModel.clearValidation()
                },
            )
        }

        // Status messages and errors each have their own dialog, cleared through the view model,
        // so both can be pending at once.
        uiState.message?.let { message ->
            NoticeDialog("Blueprint status", message, viewModel::clearMessage)
        }

        // An error with no published modsets on the first tab is shown inline by that tab instead.
        uiState.error
            ?.takeUnless { uiState.modsets.isEmpty() && selectedTab.intValue == 0 }
            ?.let { message ->
                NoticeDialog("Blueprint error", message, viewModel::clearError, danger = true)
            }
    }
}

// Shows the loading, error, empty, or list state of the published blueprint modsets.
@Composable
private fun PublishedTab(
    state: BlueprintMarketUiState,
    model: BlueprintMarketViewModel,
    tempId: String?,
    putLabel: String,
    onOpen: (BlueprintModset) -> Unit,
) {
    // Branch order matters: a cached list wins over both loading and error, so a running or failed
    // refresh leaves existing rows visible. The full-screen loader and error appear only when
    // there is nothing to show.
    when {
        state.loading && state.modsets.isEmpty() -> LoadingState()
        state.error != null && state.modsets.isEmpty() -> {
            // Retry re-runs load, the same call as this tab's Refresh.
            ErrorState(state.error ?: "", model::load)
        }
        // Reached only when loading has finished with no error and no rows.
        state.modsets.isEmpty() -> {
            EmptyState(
                Icons.Filled.Construction,
                "No verified blueprints",
                "No currently boot-tested blueprints are published.",
            )
        }
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            // Rows are keyed by modset id, so ids must be unique within the list; stable keys keep
            // row state with the right modset when the list reloads.
            items(state.modsets, key = { it.id }) { item ->
                val allowed = item.isVerified || item.id == tempId
                BlueprintMarketRow(
                    item,
                    playableTestable = allowed,
                    isLocallyTemporary = item.id == tempId,
                    inQueue = item.id in state.queueIds,
                    loadLabel = putLabel,
                    onOpen = { onOpen(item) }
                )

                // The queue note is drawn under the row, and only for modsets whose id is in
                // queueIds.
                if (item.id in state.queueIds) {
                    Text(
                        "Loaded in this mod queue. Pull blueprint from Mods when ready.",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

// Catalog tab: access checks, the search field, the game version filter chips and the catalog list.
@Composable
private fun CatalogTab(
    state: BlueprintMarketUiState,
    model: BlueprintMarketViewModel
) {
    val access = state.access
    // Gate order: no access result, then no submit permission, then no available game version. The
    // catalog shows only past all three, and accessError and access.reason supply server text when
    // present.
    when {
        access == null -> {
            // While access is still loading, a spinner shows instead of the unavailable message.
            if (state.loading) LoadingState() else EmptyState(
                Icons.Filled.CloudOff,
                "Preparation access unavailable",
                state.accessError ?: "Preparation access could not be checked. Return and retry."
            )
        }
        !access.canSubmit -> EmptyState(
            Icons.Filled.Lock,
            "Preparation unavailable",
            access.reason ?: "Server owner or administrator access is required."
        )
        access.versions.none { it.available } -> EmptyState(
            Icons.Filled.BuildCircle,
            "Validation fleet unavailable",
            "No 7 Days to Die validation version is currently provisioned for safe mod preparation."
        )
        else -> Column(Modifier.fillMaxSize()) {
            // The banner counts picked catalog items: one reads "1 ready mod", three read "3 ready
            // mods".
            if (state.selectedCatalogIds.isNotEmpty()) {
                Surface(color = refugeAmber.copy(alpha = .12f), modifier = Modifier.fillMaxWidth()) {
                    Text(
                        "${state.selectedCatalogIds.size} ready mod${if (state.selectedCatalogIds.size == 1) "" else "s"} selected for a draft · finish in Author",
                        Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        color = refugeAmber, fontSize = 10.sp
                    )
                }
            }
            Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // Here the query text goes only to setSearch. loadCatalog is called from the
                // search button and the version chips, always with page 1, so a new filter starts
                // from the first page.
                OutlinedTextField(state.search, model::setSearch, modifier = Modifier.weight(1f), singleLine = true, placeholder = { Text("Search mods, makers or ids") }, colors = blueprintFieldColors())
                IconButton({ model.loadCatalog(1) }) { Icon(Icons.Filled.Search, "Search", tint = refugeAmber) }
            }
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 9.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only available versions become chips. The selected chip is the one whose version
                // string equals state.gameVersion, so if that value matches none, no chip shows as
                // selected.
                access.versions.filter { it.available }.forEach { version ->
                    FilterChip(
                        selected = state.gameVersion == version.version,
                        onClick = {
                            model.setGameVersion(version.version)
                            model.loadCatalog(1)
                        },
                        label = { Text(version.version) }
                    )
                }
            }
            // With results already on screen, a thin bar shows the refresh and the old results
            // stay; the full loader below is kept for the first load.
            if (state.catalogLoading && state.catalog != null) LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
            when {
                state.catalogLoading && state.catalog == null -> LoadingState()
                // isNullOrEmpty covers both a null catalog after loading and an empty result page.
                state.catalog?.items.isNullOrEmpty() -> EmptyState(Icons.Filled.SearchOff, "No catalog results", "Try a different name or exact game version.")
                else -> {
                    LazyColumn(
                        Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(10.dp),
                        verticalArrangement = Arrangement.spacedBy(7.dp)
                    ) {
                        // catalog is non-null here, because a null catalog makes items null and
                        // the branch above takes that case.
                        val items = state.catalog!!.items
                        items(items.size, key = { items[it].id }) { CatalogItemCard(items, model, state).invoke(this, it) }
                        // Page controls go in as the last list item, so they scroll with the
                        // results.
                        item { CatalogPageControls(model, state).invoke(this) }
                    }
                }
            }
        }
    }
}

/**
 * Label for a version option: a non-blank label wins, then the version string, then "Unknown
 * version", and the current version gets a suffix. Example: label null, version "1.0" and
 * isCurrent true give "1.0 (current)".
 */
private fun BlueprintGameVersion.pickerLabel(): String {
    val label = label?.takeIf(String::isNotBlank) ?: version.ifBlank { "Unknown version" }
    return if (isCurrent) "$label (current)" else label
}

/**
 * Version picker: a header button shows the selected version's label, and a 200 dp scrolling list
 * below offers every option. Options are keyed by version, so each version string must appear only
 * once.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CatalogGameVersionPicker(
    selectedVersion: String,
    options: List<BlueprintGameVersion>,
    enabled: Boolean,
    onVersionSelected: (BlueprintGameVersion) -> Unit,
) {
    // Looks up the option matching the selected version to get its display label. With no match,
    // it falls back to the raw version string, or to "Unknown version" when that is blank.
    val selected = options.firstOrNull { it.version == selectedVersion }
    val label = selected?.label?.takeIf(String::isNotBlank)
        ?: selectedVersion.ifBlank { "Unknown version" }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            "Game version",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
        OutlinedButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {},
            enabled = enabled,
        ) {
            Text(label, modifier = Modifier.weight(1f))
            Text(
                "available",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        HorizontalDivider(thickness = 1.dp)
        val lazyListState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier.fillMaxWidth().height(200.dp),
            state = lazyListState,
            reverseLayout = false,
            contentPadding = PaddingValues(0.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            userScrollEnabled = true,
        ) {
            items(
                items = options,
                key = { option -> option.version },
            ) { option ->
                OutlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        onVersionSelected(option)
                    },
                    enabled = enabled && option.version != selectedVersion,
                ) {
                    Text(
                        text = option.pickerLabel(),
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

@Composable
private fun CatalogVersionItem(state: BlueprintMarketUiState, model: BlueprintMarketViewModel) {
    // The picker is disabled while a catalog load is running, so a version change cannot start a
    // second load on top of one in flight.
    val enabled = state.access?.canSubmit == true && !state.catalogLoading
    // remember(model) keeps one callback instance per view model, so recomposition does not hand
    // the picker a new lambda each time.
    CatalogGameVersionPicker(
        selectedVersion = state.gameVersion,
        options = state.access?.versions.orEmpty(),
        enabled = enabled,
        onVersionSelected = remember(model) {
            { version: BlueprintGameVersion ->
                // Switching the game version restarts the catalog from the first page.
                model.setGameVersion(version.version)
                model.loadCatalog(1)
            }
        },
    )
}

/**
 * Submissions tab. onCreateBlueprint opens the analyze confirmation. onEditBlueprint is the submit
 * action on the user's own rows. onOpenBlueprint is the publish action on both the user's rows and
 * the review queue.
 */
@Composable
private fun BlueprintAuthorTab(
    state: BlueprintMarketUiState,
    model: BlueprintMarketViewModel,
    onCreateBlueprint: () -> Unit,
    onEditBlueprint: (BlueprintModset) -> Unit,
    onOpenBlueprint: (BlueprintModset) -> Unit,
) {
    val access = state.access
    // Reviewers are never held back by the submission quota.
    val canCreate = if (access?.canReview != true) {
        // Any limit above zero that has been reached blocks creation, and a limit of 0 means no
        // limit. Example: submitLimit 3 with submittedLast24Hours 3 blocks, while submitLimit 0
        // never blocks however many were sent. With no quota data at all, creation is allowed.
        val quota = state.submissionQuota
        quota == null || !(
            (quota.submitLimit > 0 && quota.submittedLast24Hours >= quota.submitLimit) ||
                (quota.activeOwnerLimit > 0 && quota.activeForOwner >= quota.activeOwnerLimit) ||
                (quota.activeGlobalLimit > 0 && quota.activeGlobally >= quota.activeGlobalLimit)
            )
    } else {
        true
    }
    when {
        access == null -> EmptyState(
            Icons.Filled.CloudOff,
            "Authoring access unavailable",
            state.accessError ?: "Blueprint authoring access could not be checked.",
        )
        !access.canSubmit -> EmptyState(
            Icons.Filled.Lock,
            "Authoring unavailable",
            access.reason,
        )
        // The full loader appears only before the first successful load. Once authorLoaded is
        // true, later reloads keep the list on screen.
        state.authorLoading && !state.authorLoaded -> LoadingState()
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(9.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // An author error shows as an inline banner at the top of the list instead of
            // replacing it, so loaded blueprints stay usable.
            val authorError = state.authorError
            if (authorError != null) {
                item(key = "author-warning") { InlineBlueprintWarning(authorError) }
            }
            item(key = "candidate-picker") { with(BlueprintAuthorTabReadyItem(state, model)) { BlueprintAuthorTabReadyItem() } }
            item(key = "author-intro") {
                // Receives the same canCreate value that gates the SUBMIT buttons on the rows
                // below.
                with(BlueprintAuthorTabDraftsItem(access, state, model, onCreateBlueprint, canCreate)) { BlueprintAuthorTabDraftsItem() }
            }
            item(key = "mine-heading") { with(BlueprintAuthorTabMyBlueprintsLabel(state)) { BlueprintAuthorTabMyBlueprintsLabel() } }
            // The empty note waits for myBlueprintsLoaded, so it does not flash before the list
            // has arrived.
            if (state.myBlueprintsLoaded && state.myBlueprints.isEmpty()) {
                item(key = "mine-empty") { MyBlueprintsEmpty() }
            }
            // Keys are prefixed "mine-" and "review-" so the same id in both lists cannot collide,
            // since keys must be unique within one LazyColumn.
            items(state.myBlueprints, key = { "mine-${it.id}" }) { blueprint ->
                MyBlueprintRow(
                    blueprint,
                    state,
                    canCreate,
                    access,
                    model,
                    onEditBlueprint,
                    onOpenBlueprint,
                )
            }
            // The review section exists only for users who can publish, and its heading shows the
            // queue size.
            if (access.canPublish) {
                item(key = "review-heading") { ReviewQueueHeading(state) }
                if (state.reviewQueueLoaded && state.reviewQueue.isEmpty()) {
                    item(key = "review-empty") { ReviewQueueEmpty() }
                }
                items(state.reviewQueue, key = { "review-${it.id}" }) { blueprint ->
                    ReviewQueueRow(blueprint, state, access, model, onOpenBlueprint)
                }
            }
        }
    }
}

// Author card with the modset's name, state, summary and action buttons.
@Composable
fun BlueprintAuthorCard(
    modset: BlueprintModset,
    workingId: String?,
    canSubmit: Boolean,
    canPublish: Boolean,
    onValidation: () -> Unit,
    onSubmit: (() -> Unit)?,
    onPublish: () -> Unit,
) {
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = modset.name,
                        color = RefugeBone,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The pin count is the number of entries on this modset, not its modCount
                    // field.
                    Text(
                        text = "${modset.entries.size} pinned mods · 7DTD ${modset.gameVersion}",
                        color = RefugeAsh,
                        fontSize = 9.sp,
                    )
                }
                BlueprintStatePill(state = modset.state)
            }
            modset.summary?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    color = RefugeBone,
                    fontSize = 10.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Every action is disabled while any author operation runs, because workingId is
                // one value shared by all cards, not only this one.
                TextButton(onClick = onValidation, enabled = workingId == null) {
                    Text("VALIDATE")
                }
                // SUBMIT needs both the permission flag and a callback. Review queue rows pass
                // null, so they never show it.
                if (canSubmit && onSubmit != null) {
                    TextButton(onClick = onSubmit, enabled = workingId == null) {
                        // A rejected modset offers the same action, labelled RE-SUBMIT.
                        Text(if (modset.state == "rejected") "RE-SUBMIT" else "SUBMIT")
                    }
                }
                if (canPublish) {
                    TextButton(onClick = onPublish, enabled = workingId == null) {
                        Text("PUBLISH")
                    }
                }
            }
            // Progress bar while this modset is being submitted or validated
            if (workingId == modset.id || workingId == "validation:${modset.id}") {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = RefugeAmber,
                )
            }
        }
    }
}

/**
 * Shows the latest validation job and evidence for a modset, with a Publish button when allowed.
 */
@Composable
private fun BlueprintValidationDialog(
    modset: BlueprintModset,
    response: BlueprintValidationResponse?,
    loading: Boolean,
    canPublish: Boolean,
    onDismiss: () -> Unit,
    onPublish: () -> Unit,
) {
    // A fresh response's state wins over the state stored on the modset, so the dialog reflects
    // the latest validation.
    val state = response?.state ?: modset.state
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (canPublish && state == "approved") {
                // Publish appears only for an approved recipe and a user with publish rights. It
                // hands off to the publish confirmation instead of publishing.
                Button(
                    onClick = onPublish,
                    colors = ButtonDefaults.buttonColors(onlineGreen, refugeMidnight),
                ) { Text("Publish") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = { Text("Validation · ${modset.name}", color = refugeBone) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                if (loading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
                // Blank states read as "draft", matching the state pill.
                DetailLine("Recipe state", state.ifBlank { "draft" })
                response?.job?.let { job ->
                    DetailLine("Job", job.state.ifBlank { "not queued" })
                    DetailLine("Stage", job.stage.ifBlank { "—" })
                    DetailLine("Attempts", job.attempts.toString())
                    // Worker line example: slug "w1" with no version gives "w1", because trim
                    // drops the trailing space.
                    job.workerServerSlug?.let {
                        DetailLine(
                            "Worker",
                            "$it ${job.workerVersion.orEmpty()}".trim(),
                        )
                    }
                    job.error?.takeIf { it.isNotBlank() }?.let {
                        Text(
                            text = it,
                            color = refugeBlood,
                            fontSize = 10.sp,
                        )
                    }
                }
                // Evidence fields fall back to readable text when they were not reported. Tested
                // game uses the tested version first, then the recipe's target version.
                response?.evidence?.let { evidence ->
                    HorizontalDivider(color = refugeFog)
                    DetailLine("Outcome", evidence.outcome)
                    DetailLine("Tested game", evidence.testedGameVersion ?: evidence.gameVersion)
                    DetailLine("Build", evidence.testedGameBuildId ?: "Not reported")
                    DetailLine("Manifest", evidence.manifestFingerprint)
                    DetailLine("Healthy at", evidence.bootHealthyAt ?: "Not recorded")
                    DetailLine("Duration", "${evidence.durationSeconds}s")
                    // Shows the number of artifact hashes, not the hashes themselves.
                    DetailLine("Artifacts", evidence.artifactSha256.size.toString())
                    evidence.logExcerpt.takeIf { it.isNotBlank() }?.let {
                        Text(
                            text = it,
                            color = refugeAsh,
                            fontSize = 9.sp,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                }
                // The no-evidence note waits until loading ends, so it does not show while a
                // request is still out.
                if (response?.evidence == null && !loading) {
                    Text(
                        "No validation evidence has been recorded yet.",
                        color = refugeAsh,
                        fontSize = 10.sp,
                    )
                }
            }
        },
        containerColor = refugePanel,
    )
}

/**
 * Coloured tag for a recipe state: green for published and approved, amber for testing and queued,
 * red for rejected, and grey for anything else.
 */
@Composable
private fun BlueprintStatePill(state: String) {
    val accent = when (state) {
        "published" -> onlineGreen
        "approved" -> onlineGreen
        "testing" -> refugeAmber
        "queued" -> refugeAmber
        "rejected" -> refugeBlood
        else -> refugeAsh
    }
    Surface(shape = RoundedCornerShape(5.dp), color = accent.copy(alpha = 0.14f)) {
        // Blank becomes DRAFT and underscores become spaces, so "in_review" shows as IN REVIEW.
        // Locale.ROOT keeps upper-casing the same whatever the device locale.
        Text(
            text = state.ifBlank { "draft" }.replace('_', ' ').uppercase(Locale.ROOT),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
            color = accent,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

// Inline warning banner and blueprint detail dialog of the blueprint market screen.

@Composable
private fun InlineBlueprintWarning(body: String) {
    // Red-tinted banner used for author errors inside the submissions list.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(6.dp),
        color = refugeBlood.copy(alpha = 0.12f),
    ) {
        Text(
            text = body,
            modifier = Modifier.padding(9.dp),
            color = refugeBlood,
            fontSize = 10.sp,
        )
    }
}

/**
 * Detail for a published modset, shown while it is selected. The install button appears only when
 * the screen has both slugs, and it opens the sync confirmation.
 */
@Composable
private fun BlueprintDetailDialog(
    modset: BlueprintModset,
    loading: Boolean,
    canInstall: Boolean,
    onDismiss: () -> Unit,
    onInstall: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (canInstall) {
                Button(
                    onClick = onInstall,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = refugeAmber,
                        contentColor = refugeMidnight,
                    ),
                ) { Text("INSTALL BLUEPRINT") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CLOSE") } },
        title = { Text(modset.name, color = refugeBone) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // The bar shows while the full detail is still loading; the fields below render
                // from whatever the modset already holds.
                if (loading) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        color = refugeAmber,
                    )
                }
                Text(
                    text = modset.summary ?: "Verified blueprint",
                    color = refugeBone,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(8.dp))
                // Prefers the game version the modset was tested on over its target version.
                DetailLine("Game", modset.testedGameVersion ?: modset.gameVersion)
                DetailLine("Build", modset.testedGameBuildId ?: "Not reported")
                DetailLine(
                    "Manifest",
                    modset.manifestFingerprint.ifBlank { "Loading\u2026" },
                )
                modset.serverConfig?.let {
                    DetailLine(
                        "Server settings",
                        "${it.propertyCount} safe properties",
                    )
                }
                if (modset.entries.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "PINNED MODS",
                        color = refugeAmber,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Pins sort by display name ignoring case, so "alpha" lists before "Beta".
                    modset.entries.sortedBy { it.displayName.lowercase() }.forEach { entry ->
                        Column(modifier = Modifier.padding(vertical = 4.dp)) {
                            Text(
                                text = entry.displayName,
                                color = refugeBone,
                                fontSize = 12.sp,
                            )
                            // Each pin shows its version, its side and the first 12 characters of
                            // its SHA-256 digest.
                            Text(
                                text = "${entry.version} · ${entry.side} · SHA-256 ${entry.sha256.take(12)}…",
                                color = refugeAsh,
                                fontSize = 9.sp,
                                fontFamily = FontFamily.Monospace,
                            )
                        }
                    }
                }
            }
        },
        containerColor = refugePanel,
    )
}

/**
 * Neutral grey pill for facts such as mod count or game version; being internal, it can be used
 * elsewhere in the module.
 */
@Composable
internal fun MetaPill(text: String) {
    androidx.compose.material3.Surface(
        shape = RoundedCornerShape(5.dp),
        color = refugeFog.copy(alpha = 0.35f),
    ) { Text(text, modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp), color = refugeAsh, fontSize = 9.sp) }
}

/**
 * Bold pill in the given colour over a faint tint of the same colour.
 */
@Composable
private fun StatusPill(text: String, color: Color) {
    Surface(shape = RoundedCornerShape(5.dp), color = color.copy(alpha = 0.13f)) {
        Text(text, modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp), color = color, fontSize = 9.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Label and value row: the label takes a fixed 90 dp column so values line up across rows, and the
 * value wraps in the remaining width.
 */
@Composable
private fun DetailLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(label, modifier = Modifier.width(90.dp), color = refugeAsh, fontSize = 10.sp)
        Text(value, modifier = Modifier.weight(1f), color = refugeBone, fontSize = 10.sp)
    }
}

/**
 * Single-button notice. OK and dismissing both call close, and danger tints the title red.
 */
@Composable
private fun NoticeDialog(title: String, body: String, close: () -> Unit, danger: Boolean = false) {
    AlertDialog(
        onDismissRequest = close,
        confirmButton = { TextButton(onClick = close) { Text("OK") } },
        title = { Text(title, color = if (danger) refugeBlood else refugeBone) },
        text = { Text(body, color = refugeBone) },
        containerColor = refugePanel,
    )
}

/**
 * Outlined field colours in the screen's palette: amber cursor and focused border, fog border when
 * unfocused.
 */
@Composable
internal fun blueprintFieldColors(): TextFieldColors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
    focusedTextColor = refugeBone,
    unfocusedTextColor = refugeBone,
    cursorColor = refugeAmber,
    focusedBorderColor = refugeAmber,
    unfocusedBorderColor = refugeFog,
)

// One published blueprint: name, summary and pins, with its load action. Tapping the row or the
// action calls onOpen.
@Composable
private fun BlueprintMarketRow(
    item: BlueprintModset,
    playableTestable: Boolean,
    isLocallyTemporary: Boolean,
    inQueue: Boolean,
    loadLabel: String,
    onOpen: () -> Unit,
) {
    // The whole card is clickable as well as the button. The button is disabled for rows that are
    // not playable, but tapping the card still calls onOpen.
    RefugeCardSimple(modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen)) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Text(item.name, color = refugeBone, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                item.summary?.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = refugeAsh, fontSize = 10.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    MetaPill("${item.modCount} mods")
                    MetaPill("7DTD ${item.testedGameVersion ?: item.gameVersion}")
                    // TEMPORARY takes precedence over VERIFIED, so a row shows at most one of the
                    // two, while QUEUED can appear alongside either.
                    if (isLocallyTemporary) StatusPill("TEMPORARY", refugeAmber)
                    else if (playableTestable) StatusPill("VERIFIED", onlineGreen)
                    if (inQueue) StatusPill("QUEUED", refugeAmber)
                }
            }
            // The button text comes from loadLabel, which is "Sync" on the published tab.
            TextButton(onClick = onOpen, enabled = playableTestable) { Text(loadLabel) }
        }
    }
}

@Composable
private fun MyBlueprintsEmpty() {
    Text("No blueprints yet. Create a draft from ready pins above.", color = refugeAsh, fontSize = 10.sp)
}

// One of the author's blueprints: validation evidence, submit (quota permitting) and publish.
@Composable
private fun MyBlueprintRow(
    blueprint: BlueprintModset,
    state: BlueprintMarketUiState,
    submitQuotaAvailable: Boolean,
    access: ModsetSubmissionAccess,
    model: BlueprintMarketViewModel,
    onSubmit: (BlueprintModset) -> Unit,
    onPublish: (BlueprintModset) -> Unit,
) {
    // Submit and publish go through the screen callbacks, which open the confirmation dialogs.
    // canSubmit here is the quota result, so a user over quota sees no SUBMIT button.
    BlueprintAuthorCard(
        modset = blueprint,
        workingId = state.authorWorkingId,
        canSubmit = submitQuotaAvailable,
        canPublish = access.canPublish,
        onValidation = BlueprintAuthorValidateAction(model, blueprint),
        onSubmit = BlueprintAuthorConfirmSubmitAction(onSubmit, blueprint),
        onPublish = BlueprintAuthorConfirmPublishAction(onPublish, blueprint),
    )
}

@Composable
private fun ReviewQueueHeading(state: BlueprintMarketUiState) {
    // The heading shows how many blueprints are in the review queue.
    SectionLabel("REVIEW QUEUE · ${state.reviewQueue.size}")
}

@Composable
private fun ReviewQueueEmpty() {
    Text("No blueprints are waiting for review.", color = refugeAsh, fontSize = 10.sp)
}

// A blueprint in the review queue: validation evidence and publish, no submit.
@Composable
private fun ReviewQueueRow(
    blueprint: BlueprintModset,
    state: BlueprintMarketUiState,
    access: ModsetSubmissionAccess,
    model: BlueprintMarketViewModel,
    onPublish: (BlueprintModset) -> Unit,
) {
    // canSubmit false and a null onSubmit both keep SUBMIT off for review rows; validation and
    // publish work as on the author's own rows.
    BlueprintAuthorCard(
        modset = blueprint,
        workingId = state.authorWorkingId,
        canSubmit = false,
        canPublish = access.canPublish,
        onValidation = BlueprintAuthorValidateAction(model, blueprint),
        onSubmit = null,
        onPublish = BlueprintAuthorConfirmPublishAction(onPublish, blueprint),
    )
}

