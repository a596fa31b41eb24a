/*
 * Renders the player detail screen body from the caller's state: a full-screen spinner, a
 * full-screen error with a retry button, or a tab bar above the selected tab's content. Loading is
 * checked before error, and error before content, so only one of the three ever shows. The class
 * keeps no state of its own; it reads detailState and modState and, for dialogs, sheets and
 * selections, only sets the MutableState values passed into its constructor. Reloads, tab changes,
 * wallet adjustments and unbans go straight to the view model, always with the serverSlug and
 * platformId given at construction.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.PlayerNote

/** Detail-screen body: error/loading gates, tab bar, and per-tab content. */
internal class PlayerDetailScreenContent(
    private val detailState: State<PlayerDetailUiState>,
    private val viewModel: PlayersViewModel,
    private val serverSlug: String,
    private val platformId: String,
    private val onOpenExtras: (tabIndex: Int) -> Unit,
    private val modState: State<PlayerModerationState>,
    private val showMessageDialog: MutableState<Boolean>,
    private val showGiveDialog: MutableState<Boolean>,
    private val showKickDialog: MutableState<Boolean>,
    private val showBanDialog: MutableState<Boolean>,
    private val showDonorDirect: MutableState<Boolean>,
    private val showModSheet: MutableState<Boolean>,
    private val selectedInventoryItem: MutableState<InventorySelection?>,
    private val showAddNoteDialog: MutableState<Boolean>,
    private val noteToDelete: MutableState<PlayerNote?>,
) {
    /**
     * Being an invoke operator, an instance is called like a composable function with the
     * scaffold's padding; each detailState.value read here ties this composition to that state, so
     * any state change recomposes it.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Because loading wins, an error left over from an earlier attempt stays hidden while a
        // reload is running.
        if (detailState.value.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        } else if (detailState.value.error != null) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = MaterialTheme.colorScheme.error,
                    )

                    Spacer(Modifier.height(12.dp))

                    Text(
                        text = "Failed to load player details",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.titleMedium,
                    )

                    Spacer(Modifier.height(4.dp))

                    // detailState.value cannot be smart-cast, so the elvis keeps the text a String
                    // even though error was non-null when this branch was chosen.
                    val error = detailState.value.error
                    Text(
                        text = error ?: "",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )

                    Spacer(Modifier.height(16.dp))

                    // Retry reloads the whole player detail, not one section.
                    Button(onClick = { viewModel.loadPlayerDetail(serverSlug, platformId) }) {
                        Text("Retry")
                    }
                }
            }
        } else {
            Column(modifier = Modifier.fillMaxSize().padding(padding)) {
                val selectedTab = detailState.value.selectedTab
                // Keyed on viewModel, remember hands DetailTabBar the same function reference on
                // every recomposition; a different viewModel instance yields a new reference.
                val onTabSelected =
                    remember(viewModel) { viewModel::selectTab }

                DetailTabBar(selectedTab, onTabSelected)

                HorizontalDivider()

                // weight(1f) gives the tab content all the height left below the tab bar and
                // divider.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // selectedTab is used as an index into DetailTab.entries, so 2 selects the
                    // third declared entry; a value outside 0 until entries.size throws
                    // IndexOutOfBoundsException.
                    val tab = DetailTab.entries[detailState.value.selectedTab]
                    // Holds the section error of whichever tab is selected, not only Skills; tabs
                    // without a branch here, such as Profile and Inventory, get null and so always
                    // show their content.
                    val skillsError: String? =
                        when (tab) {
                            DetailTab.Skills -> detailState.value.skillsError
                            DetailTab.Stats -> detailState.value.statsError
                            DetailTab.Homes -> detailState.value.homesError
                            DetailTab.History -> detailState.value.purchasesError
                            DetailTab.Chat -> detailState.value.chatError
                            DetailTab.Notes -> detailState.value.notesError
                            else -> null
                        }

                    // A non-null section error replaces the tab's content entirely, and its retry
                    // reloads the full detail rather than just the failed section.
                    if (skillsError != null) {
                        PlayerSectionError(
                            message = skillsError,
                            onRetry = { viewModel.loadPlayerDetail(serverSlug, platformId) },
                        )
                    } else {
                        when (tab) {
                            // Profile is the only tab that also reads moderation state; the donor
                            // action is enabled only when the permissions allow the "donor" player
                            // action.
                            DetailTab.Profile -> ProfileTab(
                                uiState = detailState.value,
                                donorTiersError = modState.value.donorTiersError,
                                moderationMessage = modState.value.resultMessage,
                                canOpenDonorDirect = modState.value.permissions.canPlayerAction("donor"),
                                onWalletAdjust = { currency, amount, reason ->
                                    viewModel.adjustWallet(serverSlug, platformId, currency, amount, reason)
                                },
                                onMessageClick = { showMessageDialog.value = true },
                                onGiveItemClick = { showGiveDialog.value = true },
                                onKickClick = { showKickDialog.value = true },
                                onBanClick = {
                                    val profile = detailState.value.profile
                                    if (profile?.isBanned == true) {
                                        // Already banned — unban directly, no dialog needed
                                        viewModel.unbanPlayer(serverSlug, platformId)
                                    } else {
                                        // Reached when the profile is null or not banned, so with
                                        // isBanned false the ban dialog opens, while with isBanned
                                        // true the click unbans at once without any dialog.
                                        showBanDialog.value = true
                                    }
                                },
                                onDonorClick = { showDonorDirect.value = true },
                                onModerateClick = { showModSheet.value = true },
                                onVanishClick = { onOpenExtras(7) },
                            )
                            // A click only records the section and slot in selectedInventoryItem;
                            // whatever reacts to that selection lives outside this class.
                            DetailTab.Inventory -> InventoryTab(
                                uiState = detailState.value,
                                serverSlug = serverSlug,
                                onItemClick = { section, slot ->
                                    selectedInventoryItem.value = InventorySelection(section, slot)
                                },
                            )
                            DetailTab.Skills -> SkillsTab(uiState = detailState.value)
                            DetailTab.Stats -> StatsTab(uiState = detailState.value)
                            DetailTab.Homes -> HomesTab(uiState = detailState.value)
                            DetailTab.History -> HistoryTab(uiState = detailState.value)
                            DetailTab.Chat -> ChatTab(uiState = detailState.value)
                            // Neither callback changes notes itself: adding sets the add-note
                            // flag, and deleting only stores the chosen note in noteToDelete for
                            // the caller to act on.
                            DetailTab.Notes -> {
                                val notes = detailState.value.notes
                                NotesTab(
                                    notes = notes,
                                    onAddNoteClick = { showAddNoteDialog.value = true },
                                    onDeleteNote = { noteToDelete.value = it },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
