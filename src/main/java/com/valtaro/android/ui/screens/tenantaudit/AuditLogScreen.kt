/*
 * Shows a tenant's audit log as a filterable list and saves a CSV export through the system
 * document picker. Everything rendered comes from AuditViewModel.state, and the screen drives the
 * model through load, export and exportHandled. Filter field values stay in saveable local state
 * until Apply passes them to load as AuditFilters. Export runs in three steps: the toolbar asks
 * the model for bytes, an effect opens a create-document picker once bytes appear, and the picker
 * callback writes them and reports the outcome through exportHandled. AuditRow, AuditBanner and
 * the string helpers only format data.
 */
package com.valtaro.android.ui.screens.tenantaudit

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.AuditLogEntry
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight

@Composable
fun AuditLogScreen(
    tenantSlug: String,
    onNavigateBack: () -> Unit,
    model: AuditViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()
    val context = LocalContext.current
    // Filter inputs are held in rememberSaveable so typed values survive rotation and process
    // recreation. They reach the model only when Apply is pressed, not as the user types.
    var action by rememberSaveable { mutableStateOf("") }
    var actor by rememberSaveable { mutableStateOf("") }
    var since by rememberSaveable { mutableStateOf("") }
    var until by rememberSaveable { mutableStateOf("") }
    // The default row limit has to equal one of the chip values below (100, 200 or 500) for a chip
    // to show as selected.
    var limit by rememberSaveable { mutableIntStateOf(200) }
    var filtersOpen by rememberSaveable { mutableStateOf(false) }

    // The callback reads state.exportBytes when the picker returns, not when the picker was
    // launched, and always ends by calling exportHandled with either a message or an error.
    val saveCsv = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/csv")
    ) { destination ->
        val bytes = state.exportBytes
        if (destination == null || bytes == null) {
            // When destination is null, the error is "Export save cancelled." whether or not bytes
            // exist. When a destination was chosen but bytes are null, the error is "Export data
            // was unavailable."
            model.exportHandled(
                error = destination?.let { "Export data was unavailable." } ?: "Export save cancelled.",
            )
        } else {
            // writeCsv returns a Result, so I/O failures arrive here as a failure instead of being
            // thrown. A failure whose exception has no message falls back to "Could not save
            // export".
            writeCsv(context, destination, bytes)
                .onSuccess { model.exportHandled(message = "Audit CSV saved.") }
                .onFailure { model.exportHandled(error = it.message ?: "Could not save export") }
        }
    }

    // Runs again whenever tenantSlug changes and passes only the slug, with no AuditFilters
    // argument.
    LaunchedEffect(tenantSlug) { model.load(tenantSlug) }
    // Ask for a save location as soon as export data arrives.
    LaunchedEffect(state.exportBytes) {
        // The effect re-runs only when the exportBytes value changes, and a null value launches
        // nothing. The suggested name is built from the slug, so slug "north" gives
        // "audit-north.csv".
        state.exportBytes?.let { saveCsv.launch("audit-$tenantSlug.csv") }
    }

    // The subtitle count comes from state.count, not from the size of the filter inputs or the
    // chosen limit.
    ScreenScaffold(
        title = "Audit Log",
        subtitle = "$tenantSlug · ${state.count} shown",
        onNavigateBack = onNavigateBack,
        actions = {
            IconButton(onClick = { model.export(tenantSlug) }, enabled = !state.exporting) {
                // While an export is running, a spinner replaces the icon and the button is
                // disabled, so a second export request cannot be sent until exporting clears.
                if (state.exporting) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(17.dp),
                        strokeWidth = 2.dp,
                        color = refugeAmber,
                    )
                } else {
                    Icon(Icons.Filled.Download, contentDescription = "Export audit CSV")
                }
            }
            IconButton(onClick = { model.load(tenantSlug) }, enabled = !state.loading) {
                // Refresh calls load with the slug only and is disabled during any load.
                Icon(Icons.Filled.Refresh, contentDescription = null)
            }
        },
    ) {
        Column(Modifier.fillMaxSize()) {
            state.message?.let { AuditBanner(it, isError = false) }
            // The error appears as a banner only when there are entries to keep showing. With no
            // entries, the when block below shows a full-screen ErrorState instead, so the error
            // is never rendered twice.
            if (state.error != null && state.entries.isNotEmpty()) {
                AuditBanner(state.error.orEmpty(), isError = true)
            }

            OutlinedButton(
                onClick = { filtersOpen = !filtersOpen },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 6.dp)
                    .height(38.dp),
            ) {
                Icon(Icons.Filled.FilterList, contentDescription = null, modifier = Modifier.size(15.dp))
                Spacer(Modifier.width(6.dp))
                // Only the four text fields are counted, and limit is not. For example, action
                // "login", actor "   " and empty since and until give 1, and the label reads "1
                // filters active".
                val active = activeFilterCount(action, actor, since, until)
                Text(
                    text = if (active == 0) {
                        // The Hide/Filter wording toggles only while no filter text is set. Once
                        // any field is non-blank, the count label is shown whether the panel is
                        // open or closed.
                        if (filtersOpen) "Hide filters" else "Filter Audit Log"
                    } else {
                        "$active filters active"
                    },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            if (filtersOpen) {
                Column(
                    Modifier.padding(horizontal = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        OutlinedTextField(action, { action = it }, Modifier.weight(1f), singleLine = true, label = { Text("Action") })
                        OutlinedTextField(actor, { actor = it }, Modifier.weight(1f), singleLine = true, label = { Text("Actor") })
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        OutlinedTextField(since, { since = it }, Modifier.weight(1f), singleLine = true, label = { Text("Since") })
                        OutlinedTextField(until, { until = it }, Modifier.weight(1f), singleLine = true, label = { Text("Until") })
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                        listOf(100, 200, 500).forEach { value ->
                            FilterChip(
                                selected = limit == value,
                                onClick = { limit = value },
                                label = { Text("$value rows", fontSize = 8.sp) },
                            )
                        }
                        Spacer(Modifier.weight(1f))
                        // Apply sends the current field values and limit together, then collapses
                        // the panel. It is disabled while a load is in progress.
                        Button(
                            onClick = {
                                model.load(
                                    tenantSlug,
                                    AuditFilters(action, actor, since, until, limit),
                                )
                                filtersOpen = false
                            },
                            enabled = !state.loading,
                            colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight),
                        ) { Text("Apply", fontSize = 10.sp) }
                    }
                }
            }

            // During a reload with entries already present, a thin progress bar appears and the
            // existing list stays visible instead of being replaced by a spinner.
            if (state.loading && state.entries.isNotEmpty()) {
                LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
            }
            when {
                // Branch order matters here. Loading is checked before error, so a reload with no
                // entries shows the spinner even if an earlier error is still set.
                state.loading && state.entries.isEmpty() -> LoadingState()
                state.error != null && state.entries.isEmpty() -> ErrorState(state.error.orEmpty()) {
                    model.load(tenantSlug)
                }
                // This branch is reached only when nothing is loading, there is no error and the
                // entry list is empty.
                state.entries.isEmpty() -> EmptyState(
                    icon = Icons.Filled.History,
                    message = "No matching audit entries",
                    description = "Change or clear the filters to broaden the search.",
                )
                else -> LazyColumn(
                    Modifier.fillMaxSize().padding(horizontal = 10.dp),
                    contentPadding = PaddingValues(bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    items(state.entries) { entry -> AuditRow(entry) }
                }
            }
        }
    }
}

@Composable
internal fun AuditRow(entry: AuditLogEntry) {
    RefugeCardSimple(Modifier.fillMaxWidth()) {
        Column(
            Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // A blank action is shown as "UNKNOWN" because uppercase is applied after the
                // fallback.
                Text(
                    text = entry.action.ifBlank { "unknown" }.uppercase(),
                    color = refugeAmber,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.6.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                Text(entry.atUtc.friendlyTimestamp(), color = refugeAsh, fontSize = 9.sp)
            }
            // A blank actor name is shown as "by system".
            Text(
                text = "by ${entry.actorName.ifBlank { "system" }}",
                color = refugeBone,
                fontSize = 10.sp,
            )
            // Subject and details are optional and drawn only when non-blank, capped at 2 and 4
            // lines respectively.
            if (entry.subject.isNotBlank()) {
                Text(
                    text = entry.subject,
                    color = refugeBone,
                    fontSize = 10.sp,
                    maxLines = 2,
                )
            }
            if (entry.details.isNotBlank()) {
                Text(
                    text = entry.details,
                    color = refugeAsh,
                    fontSize = 9.sp,
                    maxLines = 4,
                )
            }
        }
    }
}

/**
 * Trims surrounding whitespace and maps an empty result to null: "  x " gives "x" and "   " gives
 * null.
 */
internal fun String.blankToNull(): String? = trim().takeIf(String::isNotEmpty)

/**
 * Every 'T' becomes a space, one trailing 'Z' is dropped, and the result is cut to 19 characters.
 * A 24-character value shaped like yyyy-MM-ddTHH:mm:ss.SSSZ therefore becomes yyyy-MM-dd HH:mm:ss,
 * losing the fractional seconds. Input without 'T' or 'Z' is only truncated.
 */
private fun String.friendlyTimestamp(): String =
    replace('T', ' ').removeSuffix("Z").take(19)

/**
 * Counts the arguments that contain any non-whitespace character. Passing no arguments gives 0.
 */
internal fun activeFilterCount(vararg fields: String): Int = fields.count { it.isNotBlank() }

/**
 * Mode "w" opens the destination for writing, and use closes the stream even if write throws. A
 * null stream from the resolver becomes an IllegalStateException with message "Unable to open
 * destination", which runCatching turns into a failed Result like any other exception.
 */
private fun writeCsv(context: Context, destination: Uri, bytes: ByteArray): Result<Unit> =
    runCatching {
        context.contentResolver.openOutputStream(destination, "w")?.use { output ->
            output.write(bytes)
        } ?: throw IllegalStateException("Unable to open destination")
    }

@Composable
private fun AuditBanner(message: String, isError: Boolean) {
    // The background uses the same hue as the text at 14% alpha, so the error and success banners
    // differ only by colour.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = (if (isError) refugeBlood else onlineGreen).copy(alpha = 0.14f),
    ) {
        Text(
            text = message,
            color = if (isError) refugeBlood else onlineGreen,
            fontSize = 10.sp,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
        )
    }
}
