package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

@Composable
fun BlueprintMarketScreen(
    tenantSlug: String?,
    serverSlug: String?,
    onNavigateBack: () -> Unit,
    onTargetSelected: (String, String) -> Unit = { _, _ -> },
    viewModel: BlueprintMarketViewModel = hiltViewModel(),
) {
    // Tab index 0 to 2 maps to Published, Catalog and My Submissions. It is held with remember, so
    // it resets to 0 when the activity is recreated.
    val selectedTab = remember { mutableIntStateOf(0) }
    val uiState by viewModel.ui.collectAsState()
    var pendingServerSync by remember { mutableStateOf<BlueprintModset?>(null) }
    var showCreateConfirm by remember { mutableStateOf(false) }
    var pendingSubmit by remember { mutableStateOf<BlueprintModset?>(null) }
    var pendingPublish by remember { mutableStateOf<BlueprintModset?>(null) }

    // Runs once when the screen enters composition and is not repeated on recomposition.
    LaunchedEffect(Unit) {
        viewModel.load()
    }

    // Keyed on access as well as the tab, so opening this tab before load() returns still fetches
    // the catalog once access arrives. It fetches only while no catalog is held, the user can
    // submit, and at least one version is available.
    LaunchedEffect(selectedTab.intValue, uiState.access) {
        if (selectedTab.intValue == 1 &&
            uiState.catalog == null &&
            uiState.access?.canSubmit == true &&
            uiState.access?.versions?.any { it.available } == true
        ) {
            viewModel.loadCatalog()
        }
    }
    // Fetches author data once per authorLoaded flag. Like the catalog effect, it re-runs when
    // access changes so a late access result still triggers it.
    LaunchedEffect(selectedTab.intValue, uiState.access) {
        if (selectedTab.intValue == 2 && uiState.access?.canSubmit == true && !uiState.authorLoaded) {
            viewModel.loadAuthor()
        }
    }

    // Joins whichever slugs are present, for example "t1 / s2" or just "t1". With neither, the
    // fallback subtitle is used.
    ScreenScaffold(
        title = "BLUEPRINTS",
        subtitle = listOfNotNull(tenantSlug, serverSlug).joinToString(" / ").ifBlank { "Verified mod recipes" },
        onNavigateBack = onNavigateBack,
        utility = {
            Row {
                // The server button needs both slugs, since onTargetSelected takes two non-null
                // strings.
                if (tenantSlug != null && serverSlug != null) {
                    TextButton(onClick = { onTargetSelected(tenantSlug, serverSlug) }) { Text("Server") }
                }
                TextButton(
                    onClick = {
                        when (selectedTab.intValue) {
                            // On the first tab, Refresh reruns the full load. On the other tabs it
                            // refreshes only for users who can submit, matching the guards of the
                            // tab effects.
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
            TabRow(selectedTabIndex = selectedTab.intValue, containerColor = refugePanel, contentColor = refugeAmber) {
                Tab(selected = selectedTab.intValue == 0, onClick = { selectedTab.intValue = 0 }, text = { Text("Published") })
                Tab(selected = selectedTab.intValue == 1, onClick = { selectedTab.intValue = 1 }, text = { Text("NFSW Catalog") })
                Tab(selected = selectedTab.intValue == 2, onClick = { selectedTab.intValue = 2 }, text = { Text("My Submissions") })
            }
            // The else branch is the third tab.
            when (selectedTab.intValue) {
                0 -> PublishedTab(uiState, viewModel, tenantSlug, serverSlug) { pendingServerSync = it }
                1 -> CatalogTab(uiState, viewModel)
                else -> BlueprintAuthorTab(uiState, viewModel, { showCreateConfirm = true }, { pendingSubmit = it }, { pendingPublish = it })
            }
        }

        // Choosing Sync here does not clear the selection, so the sync confirmation appears over
        // the detail dialog.
        uiState.selectedModset?.let { modset ->
            BlueprintDetailDialog(
                modset = modset,
                loading = uiState.detailLoading,
                canSync = tenantSlug != null && serverSlug != null,
                onDismiss = viewModel::clearSelection,
                onSync = { pendingServerSync = modset },
            )
        }

        // The mod count shown prefers the latest version's count and falls back to the modset's
        // own count.
        pendingServerSync?.let { modset ->
            AlertDialog(
                onDismissRequest = { pendingServerSync = null },
                title = { Text("Sync ${modset.name}") },
                text = {
                    Text("Sync ${modset.latestVersion?.modCount ?: modset.modCount} mods to the server using the exact saved zip. HTTP mods fall back when the server Workshop image cannot resolve them.")
                },
                confirmButton = {
                    TextButton(
                        enabled = tenantSlug != null && serverSlug != null,
                        onClick = {
                            if (tenantSlug != null && serverSlug != null) {
                                // The dialog closes only when a sync was actually started with
                                // both slugs present.
                                viewModel.syncToServer(tenantSlug, serverSlug, modset.id)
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

        if (showCreateConfirm) {
            AlertDialog(
                onDismissRequest = { showCreateConfirm = false },
                title = { Text("Analyze Mod Zip") },
                text = { Text("Upload the selected ${uiState.selectedArchiveName.orEmpty()} zip. The API hashes it, parses mods, and keeps the exact zip for exact publish or later side-by-side inspection. Imports enabled in mods.txt are included; disabled mods are skipped.") },
                confirmButton = {
                    TextButton(
                        onClick = {
                            val current = viewModel.ui.value
                            val bytes = current.selectedArchive
                            val name = current.selectedArchiveName
                            if (bytes != null && name != null) {
                                // Reads the view model's current value at click time instead of
                                // the captured uiState. If no archive is selected, nothing happens
                                // and the dialog stays open.
                                viewModel.createFromArchive(bytes, name)
                                showCreateConfirm = false
                            }
                        },
                    ) {
                        Text("Analyze")
                    }
                },
                dismissButton = { TextButton(onClick = { showCreateConfirm = false }) { Text("Cancel") } },
                containerColor = refugePanel,
            )
        }

        pendingSubmit?.let { modset ->
            AlertDialog(
                onDismissRequest = { pendingSubmit = null },
                title = { Text("Submit \"${modset.name}\"") },
                text = { Text("Submit this blueprint for moderator review?") },
                confirmButton = {
                    TextButton(
                        onClick = {
                            viewModel.submitBlueprint(modset.id)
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

        pendingPublish?.let { modset ->
            AlertDialog(
                onDismissRequest = { pendingPublish = null },
                title = { Text("Validate \"${modset.name}\" for Publish") },
                text = { Text("Upload the selected current zip and compare it with the stored blueprint. This verifies or refreshes what you publish; it does not move an old version forward.") },
                confirmButton = {
                    TextButton(
                        onClick = {
                            val current = viewModel.ui.value
                            val bytes = current.selectedArchive
                            val name = current.selectedArchiveName
                            if (bytes != null && name != null) {
                                // Same click-time read as the analyze dialog. Without both bytes
                                // and a name, nothing is sent and the dialog stays open.
                                viewModel.validateAndPublish(modset.id, bytes, name)
                                pendingPublish = null
                            }
                        },
                    ) {
                        Text("Validate")
                    }
                },
                dismissButton = { TextButton(onClick = { pendingPublish = null }) { Text("Cancel") } },
                containerColor = refugePanel,
            )
        }

        // The working flag matches only the key "validation:<id>" for this modset. Publishing here
        // reopens the upload dialog through pendingPublish, then clears the validation result.
        uiState.validationTarget?.let { modset ->
            BlueprintValidationDialog(
                modset = modset,
                validation = uiState.validation,
                working = uiState.authorWorkingId == "validation:${modset.id}",
                canPublish = uiState.access?.canPublish == true,
                onDismiss = viewModel::clearValidation,
                onPublish = {
                    pendingPublish = modset
                    viewModel.clearValidation()
                },
            )
        }

        uiState.message?.let { message ->
            NoticeDialog("Blueprint status", message, viewModel::clearMessage)
        }

        // An error with no published modsets on the first tab is shown inline by that tab instead.
        uiState.error
            ?.takeUnless { uiState.modsets.isEmpty() && selectedTab.intValue == 0 }
            ?.let { message ->
                NoticeDialog("Blueprint error", message, viewModel::clearError, error = true)
            }
    }
}
