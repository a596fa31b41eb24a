package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.BlueprintGameVersion
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.LoadingState

private fun BlueprintGameVersion.pickerLabel(): String {
    // Falls back from a blank label to the version, then to "Unknown version". A blank label with
    // version "1.2" and isCurrent gives "1.2 (current)".
    val label = label?.takeIf(String::isNotBlank) ?: version.ifBlank { "Unknown version" }
    return if (isCurrent) "$label (current)" else label
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CatalogGameVersionPicker(
    selectedVersion: String,
    options: List<BlueprintGameVersion>,
    enabled: Boolean,
    onVersionSelected: (BlueprintGameVersion) -> Unit,
) {
    // If the selected version is not in the options, or its label is blank, the raw version string
    // is shown; unlike the list entries, no "(current)" suffix is added.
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
            // Keys are the version strings, so options must not repeat a version, since LazyColumn
            // rejects duplicate keys. The entry already selected is shown disabled.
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
    // Browsing needs an explicit true; a missing access result disables the picker, and so does a
    // catalog load in progress.
    val enabled = state.catalogAccess?.canBrowse == true && !state.catalogLoading
    CatalogGameVersionPicker(
        selectedVersion = state.gameVersion,
        options = state.versionOptions,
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
        val quota = state.submissionQuota
        // Each limit applies only when it is above zero, and creation is blocked once any applied
        // limit is reached. With submitLimit 3 and submittedLast24Hours 3, canCreate is false; a
        // null quota never blocks.
        quota == null || !(
            (quota.submitLimit > 0 && quota.submittedLast24Hours >= quota.submitLimit) ||
                (quota.activeOwnerLimit > 0 && quota.activeForOwner >= quota.activeOwnerLimit) ||
                (quota.activeGlobalLimit > 0 && quota.activeGlobally >= quota.activeGlobalLimit)
            )
    } else {
        true
    }
    when {
        // Order matters: a missing access result is handled before canSubmit is read, and both
        // come before any loading state.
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
        // The full loading screen appears only before the first author load; a later reload keeps
        // the loaded list visible.
        state.authorLoading && !state.authorLoaded -> LoadingState()
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(9.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val authorError = state.authorError
            if (authorError != null) {
                item(key = "author-warning") { AuthorWarningCard(authorError) }
            }
            item(key = "candidate-picker") { AuthorCandidatePicker(state, model) }
            item(key = "author-intro") {
                AuthorIntroCard(access, state, model, onCreateBlueprint, canCreate)
            }
            item(key = "mine-heading") { MyBlueprintsHeading(state) }
            // The empty placeholder waits for the load to finish, so it does not flash while
            // blueprints are still being fetched.
            if (state.myBlueprintsLoaded && state.myBlueprints.isEmpty()) {
                item(key = "mine-empty") { MyBlueprintsEmpty() }
            }
            // The "mine-" and "review-" prefixes keep keys unique when one blueprint id shows up
            // in both lists of this LazyColumn.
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
            // The review queue section appears only for users who can publish.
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
