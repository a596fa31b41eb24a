/*
 * Renders the body of the region backups screen from one RBState value. A status banner always
 * comes first, followed by exactly one of four views: a loading spinner, an error with retry, an
 * empty message, or a lazy list of set cards. Each card's callbacks either call the view model
 * directly or store the chosen set, snapshot or (set id, snapshot) pair in a MutableState holder
 * supplied by the caller. The caller owns those holders, so this function only writes to them.
 */
package com.valtaro.android.ui.screens.regionbackups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.RegionBackupSet
import com.valtaro.android.data.model.RegionSnapshot
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState

import kotlin.Pair

@Composable
internal fun RegionBackupsContent(
    vm: RegionBackupsViewModel,
    serverSlug: String,
    s: RBState,
    editingSet: MutableState<RegionBackupSet?>,
    editorOpen: MutableState<Boolean>,
    snapshotSet: MutableState<RegionBackupSet?>,
    deleteSet: MutableState<RegionBackupSet?>,
    restoreTarget: MutableState<RegionSnapshot?>,
    deleteSnapshotTarget: MutableState<Pair<Int, RegionSnapshot>?>,
) {
    Column(Modifier.fillMaxSize()) {
        // The banner sits above every branch, so errors and messages still show when a list is
        // already on screen.
        StatusBanner(s.error, s.message)
        // The full-screen spinner appears only before any sets exist. A reload that happens while
        // sets are present keeps the list visible instead.
        if (s.loading && s.sets.isEmpty()) {
            LoadingState()
            return@Column
        }
        // The loading check comes first, so an error that arrives while loading is true with no
        // sets still shows the spinner. An error that arrives with sets present reaches only the
        // banner.
        if (s.error != null && s.sets.isEmpty()) {
            ErrorState(s.error ?: "Could not load region backups", onRetry = { vm.load(serverSlug) })
            return@Column
        }
        if (s.sets.isEmpty()) {
            EmptyState(
                icon = Icons.Filled.Backup,
                title = "No region backup sets",
                message = "Create a set and enter at least one region coordinate.",
            )
            return@Column
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
            contentPadding = PaddingValues(top = 10.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keying items by id keeps each card's state tied to its set when the list reorders or
            // shrinks. Compose rejects duplicate keys, so set ids must be unique. In the timed
            // toggle, a set with interval_min above 0 is sent an empty schedule list, which turns
            // timing off. Otherwise it gets the first schedule option. It keeps its own warn
            // minutes unless they are empty, in which case the first warn option is used.
            items(
                items = s.sets,
                key = { it.id },
            ) { set ->
                RegionSetCard(
                    set = set,
                    regionName = vm.resolveRegion(set),
                    editing = vm.editing == set.id,
                    snapshotBusy = s.loadingSnapshotsFor == set.id,
                    snapshots = s.snapshots[set.id],
                    snapshotsExpanded = s.expandedSetId == set.id,
                    onSnapshotNow = { snapshotSet.value = set },
                    onToggleTimed = {
                        vm.toggleTimed(
                            setId = set.id,
                            serverSlug = serverSlug,
                            newScheds = if (set.interval_min > 0) emptyList() else CFG.RB_SCHED_OPTS.first().v,
                            newWarn = set.warn_minutes.ifEmpty { CFG.RB_WARN_OPTS.first().v },
                        )
                    },
                    onToggleEdit = {
                        if (vm.isInEditorShowList(set.id)) {
                            // A set already in the editor list is closed both in the view model
                            // and in the caller's editorOpen flag. Unlike onEdit, the other branch
                            // also calls vm.startEdit before opening.
                            vm.cancelEdit()
                            editorOpen.value = false
                        } else {
                            vm.startEdit(set.id)
                            editingSet.value = set
                            editorOpen.value = true
                        }
                    },
                    onEdit = {
                        editingSet.value = set
                        editorOpen.value = true
                    },
                    onToggleEnabled = {
                        vm.updateSet(set.id, serverSlug, RegionBackupSetUpdate(enabled = !set.enabled))
                    },
                    onDelete = { deleteSet.value = set },
                    onToggleSnapshots = {
                        vm.toggleSnapshots(
                            setId = set.id,
                            serverSlug = serverSlug,
                            currentlyExpanded = s.expandedSetId,
                            currentSnapshots = s.snapshots,
                        )
                    },
                    onRestoreMenuRequested = { restoreTarget.value = it },
                    onDeleteSnapshotRequested = { setId, snapshot ->
                        deleteSnapshotTarget.value = setId to snapshot
                    },
                )
            }
        }
    }
}
