/*
 * Shows a server's blueprint install operations from the view model's UI state and sends user
 * actions back to the view model. On entry the screen loads, then picks one view: loading, a
 * full-screen error, one install's detail panel, or a list with the player mod listing card and
 * one card per install. Install cards and the detail panel use the same can-cancel rule, and both
 * lead to a single confirmation dialog kept in screen-local state, so only confirming calls the
 * view model. The selected detail is cleared when the screen leaves composition, and status
 * messages and errors appear as dismissable dialogs.
 */
package com.valtaro.android.ui.screens.blueprints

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.valtaro.android.data.model.BlueprintInstallProgress
import com.valtaro.android.data.model.PlayerModClientConfig
import com.valtaro.android.data.model.canCancel
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel
import com.valtaro.android.ui.theme.onlineGreen

// Blueprint install progress list: install cards with a progress bar and
// cancel (with a confirmation dialog), a stage detail panel, and the
// PLAYER MOD LISTING card.

@Composable
fun BlueprintInstallsScreen(
    tenantSlug: String,
    serverSlug: String,
    onNavigateBack: () -> Unit,
    vm: BlueprintInstallsViewModel = hiltViewModel(),
) {
    // Each new UI state emitted by the view model recomposes the screen. Because this is a
    // delegated local, Kotlin cannot smart-cast its properties, so the null checks below still
    // need `!!` or `?:`.
    val state by vm.ui.collectAsState()
    // The install waiting for cancel confirmation, where null means no dialog. Both the list cards
    // and the detail panel set it. It is held with remember, not rememberSaveable, so an open
    // dialog does not survive a configuration change.
    var cancelTarget by remember { mutableStateOf<BlueprintInstallProgress?>(null) }

    // Runs on first composition and again whenever either slug changes, so a different server
    // reloads its installs.
    LaunchedEffect(tenantSlug, serverSlug) { vm.load(tenantSlug, serverSlug) }
    // Keyed on Unit, so this runs only when the screen leaves composition. It drops the selected
    // progress so the view model does not keep pointing at a detail after the screen is gone.
    DisposableEffect(Unit) { onDispose { vm.clearProgressDetail() } }

    ScreenScaffold(
        title = "BLUEPRINT INSTALLS",
        subtitle = "$tenantSlug / $serverSlug · ${state.installs.size}",
        onNavigateBack = onNavigateBack,
    ) {
        // The first true branch wins. Loading and the full-screen error replace the content only
        // while no installs are shown, so a reload or a failed refresh keeps the list on screen.
        // The detail panel takes priority over the list whenever a progress is selected.
        when {
            state.loading && state.installs.isEmpty() -> LoadingState()
            state.error != null && state.installs.isEmpty() -> {
                // The `?: ""` only satisfies the compiler, because the branch condition already
                // checked for non-null but the delegated state cannot be smart-cast. Retry repeats
                // the same load.
                ErrorState(state.error ?: "", { vm.load(tenantSlug, serverSlug) })
            }
            // The `!!` cannot fail here because the branch condition checked for non-null. The
            // cancel lambda reads selectedProgress when clicked, so it targets whichever progress
            // is shown at that moment.
            state.selectedProgress != null -> ProgressDetail(
                progress = state.selectedProgress!!,
                livePolling = state.livePolling,
                onBack = { vm.clearProgressDetail() },
                onCancel = { cancelTarget = state.selectedProgress },
            )
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(10.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                // A config load error and a loaded config can both be present. In that case the
                // warning appears directly above the listing card.
                state.playerModConfigError?.let {
                    item(key = "player-listing-error") { InlineInstallWarning(it) }
                }
                state.playerModConfig?.let { config ->
                    item(key = "player-listing") {
                        // Saving passes the screen's slugs together with the edited values. The
                        // card then shows the view model's modConfigSaving flag until the save
                        // finishes.
                        PlayerListingCard(
                            config = config,
                            saving = state.modConfigSaving,
                            save = { enabled, slug ->
                                vm.savePlayerModConfig(tenantSlug, serverSlug, enabled, slug)
                            },
                        )
                    }
                }
                // The empty-state text still appears below the listing card when that card is
                // present.
                if (state.installs.isEmpty()) {
                    item(key = "empty") { Text("No installs yet", color = refugeAsh, fontSize = 10.sp) }
                }
                // Items are keyed by operationId, so per-item state follows each operation across
                // refreshes. LazyColumn throws if two installs share the same operationId.
                items(state.installs, key = { it.operationId }) { install ->
                    InstallCard(
                        op = install,
                        detail = { vm.viewProgress(tenantSlug, serverSlug, install.operationId) },
                        cancel = { cancelTarget = install },
                    )
                }
            }
        }

        // Cancel-install confirmation.
        cancelTarget?.let { target ->
            AlertDialog(
                onDismissRequest = { cancelTarget = null },
                containerColor = refugePanel,
                title = { Text("Cancel install", color = refugeBlood) },
                text = {
                    Text(
                        "Cancel the install? " +
                            "Scheduling new artifacts stops; artifacts already transferring finish but are not pushed to the server. " +
                            "Already-prepared artifacts stay in retention until cleanup. This cannot be undone.",
                        color = refugeBone,
                    )
                },
                confirmButton = {
                    TextButton(onClick = {
                        val id = target.operationId
                        cancelTarget = null
                        vm.cancelInstall(tenantSlug, serverSlug, id)
                    }) { Text("Cancel install", color = refugeBlood) }
                },
                dismissButton = {
                    TextButton(onClick = { cancelTarget = null }) { Text("Keep installing") }
                },
            )
        }

        // This notice is independent of the error notice below it, so both dialogs can be open at
        // once. Each clears only its own state field.
        state.message?.let { InstallNotice("Install status", it, vm::clearMessage) }
        // Errors while installs are already displayed show as a notice; the
        // full-screen error is only for a load failure with nothing to show.
        if (state.error != null && state.installs.isNotEmpty()) {
            // This is the counterpart of the full-screen error branch above. An error occurring
            // while installs are listed shows here instead.
            InstallNotice("Install error", state.error!!, vm::clearError, danger = true)
        }
    }
}

/** PLAYER MOD LISTING card: toggle + slug. */
@Composable
internal fun PlayerListingCard(
    config: PlayerModClientConfig,
    saving: Boolean,
    save: (enabled: Boolean, modsetSlug: String) -> Unit,
) {
    // Keyed on config, so local edits reset to the stored values whenever a config arrives that is
    // not equal to the previous one, for example the updated config after a save.
    var enabled by remember(config) { mutableStateOf(config.enabled) }
    var slug by remember(config) { mutableStateOf(config.modsetSlug) }
    // When listing is enabled the slug must be non-empty before Save is enabled.
    val slugValid = !enabled || slug.isNotBlank()
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(11.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("PLAYER MOD LISTING", color = refugeAmber, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    Text(
                        config.publicAddress.ifBlank { "Public address not set" },
                        color = refugeAsh,
                        fontSize = 10.sp,
                    )
                }
                // Toggling changes only local state. Nothing is persisted until Save is pressed.
                Switch(checked = enabled, onCheckedChange = { enabled = it })
            }
            // Disabling the listing greys out the field but keeps its text. That text, trimmed, is
            // still sent on save.
            OutlinedTextField(
                value = slug,
                onValueChange = { slug = it },
                label = { Text("Published blueprint slug") },
                singleLine = true,
                enabled = enabled,
                modifier = Modifier.fillMaxWidth(),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = refugeBone,
                    unfocusedTextColor = refugeBone,
                    focusedBorderColor = refugeAmber,
                    unfocusedBorderColor = refugeFog,
                ),
            )
            // Appears only when the listing is enabled and the slug is blank; whitespace-only text
            // counts as blank.
            if (!slugValid) {
                Text(
                    "Choose the published blueprint slug that is installed on this server.",
                    color = refugeBlood,
                    fontSize = 9.sp,
                )
            }
            Spacer(Modifier.height(5.dp))
            // The text turns green only when the installed blueprint matches and the packages are
            // ready; either false leaves it grey.
            Text(
                "Installed match: ${yesNo(config.installedBlueprintMatches)} · packages ready: ${yesNo(config.packagesReady)} · ${config.packageState}",
                color = if (config.installedBlueprintMatches && config.packagesReady) onlineGreen else refugeAsh,
                fontSize = 10.sp,
            )
            // The slug is compared after trimming. With a stored "core" and a typed "core ",
            // nothing counts as changed, so Save stays disabled.
            val changed = enabled != config.enabled || slug.trim() != config.modsetSlug
            // Save needs a real change, no save in flight, and a valid slug. For example, enabled
            // with slug "  " keeps it disabled. The trimmed slug is what gets sent.
            Button(
                onClick = { save(enabled, slug.trim()) },
                enabled = changed && !saving && slugValid,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight),
            ) { Text(if (saving) "Saving..." else "Save") }
        }
    }
}

/** One install card: modset name + stage, state chip, progress bar + meta,
 *  error, Details / Cancel. */
@Composable
internal fun InstallCard(
    op: BlueprintInstallProgress,
    detail: () -> Unit,
    cancel: () -> Unit,
) {
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(11.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    // When the modset name is blank, the modset id is shown instead.
                    Text(op.modsetName.ifBlank { op.modsetId }, color = refugeBone, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                    // Underscores in the stage become spaces. For an ISO-8601 timestamp, replacing
                    // 'T' and keeping 16 characters leaves the date plus hours and minutes,
                    // dropping seconds and the zone.
                    Text(
                        "${op.stage.replace('_', ' ')} · ${op.updatedAtUtc.replace('T', ' ').take(16)}",
                        color = refugeAsh,
                        fontSize = 9.sp,
                    )
                }
                InstallStatus(op.state)
            }
            // Progress bar + meta.
            if (op.artifactCount > 0) {
                // The progress block is shown only when artifactCount is above zero, so installs
                // with no known artifacts show no bar.
                Spacer(Modifier.height(6.dp))
                // Converting to Float keeps the division from truncating; for example, 3 prepared
                // of 8 gives 0.375. Inside this branch the count is already at least 1, so
                // coerceAtLeast is only a guard.
                LinearProgressIndicator(
                    progress = { op.preparedArtifacts / op.artifactCount.coerceAtLeast(1).toFloat() },
                    modifier = Modifier.fillMaxWidth(),
                    color = refugeAmber,
                )
                // When no artifact is being processed, nothing follows the separator.
                Text(
                    "${op.preparedArtifacts}/${op.artifactCount} · ${op.currentArtifactName ?: ""}",
                    color = refugeAsh,
                    fontSize = 9.sp,
                )
            }
            // Null and blank errors both show nothing.
            op.error?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = refugeBlood, fontSize = 10.sp)
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                // Details is always offered. When viewProgress sets selectedProgress, the whole
                // screen switches to the detail panel.
                TextButton(onClick = detail) { Text("Details") }
                // Shared can-cancel rule.
                if (op.canCancel) {
                    // Pressing this only opens the confirmation dialog. The cancel request is sent
                    // only after confirming.
                    TextButton(onClick = cancel) { Text("Cancel") }
                }
            }
        }
    }
}

/** Stage detail panel: the polled state, stage and artifacts, live-polling state, back and cancel actions. */
@Composable
private fun ProgressDetail(
    progress: BlueprintInstallProgress,
    livePolling: Boolean,
    onBack: () -> Unit,
    onCancel: () -> Unit,
) {
    // The panel has two items: a column of facts about the polled progress, then a row of actions.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Column {
                InstallStatus(progress.state)
                InstallDetail("Stage", progress.stage.replace('_', ' '))
                InstallDetail("Artifacts", "${progress.preparedArtifacts}/${progress.artifactCount}")
                // The row is left out when no current artifact is set. Blank errors on the next
                // line are likewise left out.
                progress.currentArtifactName?.let { InstallDetail("Current artifact", it) }
                progress.error?.takeIf { it.isNotBlank() }?.let { InstallDetail("Error", it) }
                // Shows the view model's livePolling flag, so the user can see whether this
                // progress is still being refreshed.
                InstallDetail("Live polling", yesNo(livePolling))
            }
        }
        item {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text("Back") }
                // Cancel is only offered when the shared can-cancel rule allows it.
                if (progress.canCancel) {
                    // This sets the screen's cancelTarget, so the same confirmation dialog is
                    // drawn over this panel.
                    TextButton(onClick = onCancel) { Text("Cancel install", color = refugeBlood) }
                }
            }
        }
    }
}

/**
 * Maps an install state string to a colored chip. "completed" and "complete" both show green. Any
 * unlisted state shows amber, uppercased, with underscores turned into spaces, so "some_state"
 * becomes "SOME STATE".
 */
@Composable
private fun InstallStatus(state: String) {
    val (color, label) = when (state) {
        "completed" -> onlineGreen to "COMPLETED"
        "complete" -> onlineGreen to "COMPLETE"
        "rolled_back" -> refugeBlood to "ROLLED BACK"
        "running" -> refugeAmber to "RUNNING"
        "cancelled" -> refugeAsh to "CANCELLED"
        "failed" -> refugeBlood to "FAILED"
        else -> refugeAmber to state.uppercase().replace('_', ' ')
    }
    // The chip background uses the label color at 14% alpha, so each state gets a tinted
    // background matching its text.
    Surface(shape = RoundedCornerShape(5.dp), color = color.copy(alpha = 0.14f)) {
        Text(label, color = color, fontSize = 9.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp))
    }
}

/**
 * One label and value row. The fixed 100dp label width lines up values across rows, and long
 * values wrap in the remaining space.
 */
@Composable
private fun InstallDetail(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, color = refugeAsh, fontSize = 10.sp, modifier = Modifier.width(100.dp))
        Text(value, color = refugeBone, fontSize = 10.sp, modifier = Modifier.weight(1f))
    }
}

/**
 * A non-blocking red banner used inside lists, here for a player mod config load error.
 */
@Composable
internal fun InlineInstallWarning(body: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(6.dp),
        color = refugeBlood.copy(alpha = 0.12f),
    ) {
        Text(body, color = refugeBlood, fontSize = 10.sp, modifier = Modifier.padding(9.dp))
    }
}

/**
 * Tapping outside the dialog and pressing OK both call close. The danger flag changes only the
 * title color.
 */
@Composable
private fun InstallNotice(title: String, body: String, close: () -> Unit, danger: Boolean = false) {
    AlertDialog(
        onDismissRequest = close,
        containerColor = refugePanel,
        title = { Text(title, color = if (danger) refugeBlood else refugeBone) },
        text = { Text(body, color = refugeBone) },
        confirmButton = { TextButton(onClick = close) { Text("OK") } },
    )
}

/**
 * Formats flags as lowercase "yes" or "no" for the listing card status line and the live polling
 * row.
 */
private fun yesNo(value: Boolean): String = if (value) "yes" else "no"
