/*
 * Builds the actions of the player detail top bar: an overflow icon and a dropdown of player
 * actions. The class only writes to MutableState flags and callbacks that the caller owns and
 * reads to show its dialogs and sheets. Each item first sets showTopMenu to false and then raises
 * one flag, calls onOpenExtras or calls the view model. The menu reads detailState during
 * composition, so the Kick item and the ban label, icon and tint change when the profile changes.
 * Unban is the one action that runs directly, without a dialog.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.LockReset
import androidx.compose.material.icons.filled.Message
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.ViewQuilt
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * Every constructor value is kept as given, so changes to these states are shared with the caller
 * and with any other composable that holds the same objects.
 */
internal class PlayerDetailTopBarActions(
    private val showTopMenu: MutableState<Boolean>,
    private val detailState: State<PlayerDetailUiState>,
    private val viewModel: PlayersViewModel,
    private val serverSlug: String,
    private val platformId: String,
    private val onOpenExtras: (Int) -> Unit,
    private val showMessageDialog: MutableState<Boolean>,
    private val showGiveDialog: MutableState<Boolean>,
    private val showKickDialog: MutableState<Boolean>,
    private val showBanDialog: MutableState<Boolean>,
    private val showModSheet: MutableState<Boolean>,
) {
    // Overflow button of the player detail top bar and its action menu.
    @Composable
    fun RowScope.Content() {
            // The Box anchors the DropdownMenu to the icon button, so the menu opens at the
            // button's position.
            Box {
                IconButton(onClick = { showTopMenu.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "Actions")
                }
                // Tapping outside the menu or pressing back calls onDismissRequest, which clears
                // the same flag the button sets.
                DropdownMenu(
                    expanded = showTopMenu.value,
                    onDismissRequest = { showTopMenu.value = false },
                ) {
                    // Clearing showTopMenu before the dialog flag is raised closes the menu, so it
                    // does not stay open behind the dialog.
                    DropdownMenuItem(
                        text = { Text("Message Player") },
                        onClick = { showTopMenu.value = false; showMessageDialog.value = true },
                        leadingIcon = { Icon(Icons.Default.Message, contentDescription = null) },
                    )
                    DropdownMenuItem(
                        text = { Text("Give Item") },
                        onClick = { showTopMenu.value = false; showGiveDialog.value = true },
                        leadingIcon = { Icon(Icons.Default.CardGiftcard, contentDescription = null) },
                    )
                    // While the profile is null, for example before it has loaded, p is null and
                    // the Kick item is left out.
                    val p = detailState.value.profile
                    if (p != null && p.isOnline) {
                        DropdownMenuItem(
                            text = { Text("Kick Player") },
                            onClick = { showTopMenu.value = false; showKickDialog.value = true },
                            leadingIcon = { Icon(Icons.Default.ExitToApp, contentDescription = null) },
                        )
                    }
                    // A null profile counts as not banned here, so the item shows "Ban Player"
                    // with the red Block icon until a profile is present.
                    val isBanned = detailState.value.profile?.isBanned == true
                    DropdownMenuItem(
                        text = {
                            Text(if (isBanned) "Unban Player" else "Ban Player")
                        },
                        onClick = {
                            showTopMenu.value = false
                            // The ban state is read at click time.
                            if (detailState.value.profile?.isBanned == true) {
                                // This passes the serverSlug and platformId that were given to the
                                // constructor, and the menu shows no confirmation step first.
                                viewModel.unbanPlayer(serverSlug, platformId)
                            } else {
                                // A ban is not applied from here; only the caller's ban dialog
                                // follows this flag.
                                showBanDialog.value = true
                            }
                        },
                        leadingIcon = {
                            Icon(
                                if (isBanned) Icons.Default.LockReset else Icons.Default.Block,
                                contentDescription = null,
                                tint = if (isBanned) Color(0xFF06B6D4) else Color(0xFFF85149),
                            )
                        },
                    )
                    DropdownMenuItem(
                        text = { Text("Set Mod Level") },
                        onClick = { showTopMenu.value = false; showModSheet.value = true },
                        leadingIcon = { Icon(Icons.Default.AdminPanelSettings, contentDescription = null) },
                    )
                    // This always passes 0 as the Int argument.
                    DropdownMenuItem(
                        text = { Text("Manage PlayerExtras") },
                        onClick = { showTopMenu.value = false; onOpenExtras(0) },
                        leadingIcon = { Icon(Icons.Default.ViewQuilt, contentDescription = null) },
                    )
                }
            }
        }
    }
