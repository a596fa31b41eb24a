/*
 * Displays and edits the signed-in user's account from one view-model state: profile header, Steam
 * and Discord link rows, a language picker, servers, tenants and sign-out. The screen starts
 * loading once and shows an error or a spinner until the profile arrives; after that it renders
 * everything as one lazy list. Actions go to the view model, while linking, server creation and
 * leaving after sign-out go through the callbacks passed in. A local pending-delete value drives a
 * confirmation dialog before any server is deleted.
 */
package com.valtaro.android.ui.screens.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.onlineGreen

/** UI languages offered in the language card, as (code, label). */
val SUPPORTED_LANGUAGES: List<Pair<String, String>> = listOf(
    "en" to "English",
    "es" to "Español",
    "de" to "Deutsch",
    "fr" to "Français",
    "pt" to "Português",
    "ru" to "Русский",
    "zh" to "中文",
)

/**
 * Account: profile and linked providers (link / unlink), UI language, the user's servers (owned
 * ones can be deleted), tenants (create a server) and sign-out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreen(
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onLinkSteam: () -> Unit,
    onLinkDiscord: () -> Unit,
    onNavigateToCreateServer: (String) -> Unit,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED and
    // recomposes on each new state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Holds the server awaiting confirmation; a non-null value shows the dialog at the end of this
    // function.
    var pendingDelete by remember { mutableStateOf<ServerSummary?>(null) }

    // Keyed on Unit, so load() runs when the screen enters composition and not on each
    // recomposition; retry calls it again with force = true.
    LaunchedEffect(Unit) { viewModel.load() }
    // The session is cleared by the ViewModel; the screen then leaves for login.
    LaunchedEffect(state.signedOut) { if (state.signedOut) onLogout() }

    // There is no kicker, subtitle or actions here; the back arrow calls onBack.
    ScreenScaffold(title = "Account", onNavigateBack = onBack) {
        // The order matters: an error replaces the list only while no profile is loaded, and a
        // missing profile without an error means loading is still under way.
        when {
            // state.error is non-null on this branch; the elvis only satisfies the type.
            state.me == null && state.error != null ->
                ErrorState(message = state.error ?: "", onRetry = { viewModel.load(force = true) })
            // This branch covers the first load and a forced retry until a profile arrives.
            state.me == null -> LoadingState()
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The else branch is reached only with state.me non-null, so the !! here does not
                // throw.
                val me = state.me!!
                item {
                    RefugeCardSimple(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            // A blank display name shows Survivor, and the Steam ID line appears
                            // only when an id is present.
                            Text(me.displayName.ifBlank { "Survivor" }, color = refugeBone, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            if (me.steamId.isNotBlank()) Text("Steam ID ${me.steamId}", color = refugeAsh, fontSize = 11.sp)
                        }
                    }
                }
                item { SectionLabel("Linked accounts") }
                item {
                    // Both rows share one canUnlink condition, and while any unlink is in flight
                    // (unlinkingProvider set) neither row can start another.
                    ProviderRow(
                        label = "Steam",
                        detail = me.steamId.takeIf { it.isNotBlank() },
                        linked = me.steamLinked,
                        canUnlink = state.canUnlink && state.unlinkingProvider == null,
                        onLink = onLinkSteam,
                        onUnlink = { viewModel.unlink("steam") },
                    )
                }
                // Discord passes its username as the detail; a null or blank username shows
                // Linked.
                item {
                    ProviderRow(
                        label = "Discord",
                        detail = me.discordUsername,
                        linked = me.discordLinked,
                        canUnlink = state.canUnlink && state.unlinkingProvider == null,
                        onLink = onLinkDiscord,
                        onUnlink = { viewModel.unlink("discord") },
                    )
                }
                item { SectionLabel("Language") }
                item {
                    // The open flag lives in this item's composition, so it resets to closed when
                    // the item scrolls out and is disposed.
                    val expanded = remember { mutableStateOf(false) }
                    ExposedDropdownMenuBox(
                        expanded = expanded.value,
                        onExpandedChange = { expanded.value = it },
                    ) {
                        // Receives the shared state, the open flag and the view model; the
                        // surrounding box changes expansion through the same flag.
                        LanguageCardFieldContent(state, expanded, viewModel)
                    }
                }
                // The detail is the server count as text, e.g. "3", and "0" still shows because it
                // is not blank.
                item { SectionLabel("Servers", detail = "${state.servers.size}") }
                // Lazy keys must be unique across the whole list, tenant keys included, so each
                // server slug may appear only once.
                items(state.servers, key = { it.slug }) { server ->
                    RefugeCardSimple(Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                // Blank names fall back to slugs, for both the server line and the
                                // tenant line below.
                                Text(server.name.ifBlank { server.slug }, color = refugeBone, fontWeight = FontWeight.Bold)
                                Text(server.tenantName.ifBlank { server.tenantSlug }, color = refugeAsh, fontSize = 11.sp)
                            }
                            // Delete is offered only for servers in tenants the user owns, and it
                            // is disabled on every row while any deletion runs.
                            if (server.tenantSlug in state.ownedTenantSlugs) {
                                TextButton(
                                    onClick = { pendingDelete = server },
                                    enabled = state.deletingServerSlug == null,
                                ) { Text("Delete", color = refugeBlood) }
                            }
                        }
                    }
                }
                // The whole Tenants section, heading included, is left out when the user has no
                // tenants.
                if (state.tenants.isNotEmpty()) {
                    item { SectionLabel("Tenants") }
                    items(state.tenants, key = { it.tenantSlug }) { tenant ->
                        RefugeCardSimple(Modifier.fillMaxWidth()) {
                            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(tenant.tenantSlug, color = refugeBone, fontWeight = FontWeight.Bold)
                                    Text(tenant.role, color = refugeAsh, fontSize = 11.sp)
                                }
                                // Only owned tenants get New server, which hands the tenant slug
                                // to the navigation callback.
                                if (tenant.tenantSlug in state.ownedTenantSlugs) {
                                    TextButton(onClick = { onNavigateToCreateServer(tenant.tenantSlug) }) {
                                        Text("New server", color = refugeAmber)
                                    }
                                }
                            }
                        }
                    }
                }
                // The status message shows in blood red when flagged as an error and in green
                // otherwise, just above the sign-out button.
                state.message?.let { message ->
                    item { Text(message, color = if (state.messageIsError) refugeBlood else onlineGreen, fontSize = 12.sp) }
                }
                item {
                    // Disabled while signing out so it cannot be pressed again, and the label
                    // switches to a progress text in the meantime.
                    Button(
                        onClick = { viewModel.signOut() },
                        enabled = !state.signingOut,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight),
                    ) { Text(if (state.signingOut) "Signing out…" else "Sign out") }
                }
            }
        }
    }

    // Drawn outside the scaffold so it overlays every state. Confirm starts the deletion and
    // clears the pending server in the same click, closing the dialog at once; dismiss only clears
    // it.
    pendingDelete?.let { server ->
        ConfirmDialog(
            title = "Delete ${server.name.ifBlank { server.slug }}?",
            message = "The server and its data are removed from your tenant.",
            confirmLabel = "Delete",
            onConfirm = {
                viewModel.deleteServer(server)
                pendingDelete = null
            },
            onDismiss = { pendingDelete = null },
        )
    }
}

/**
 * Draws one sign-in provider card: its name, its link status, and an Unlink or a Link button
 * depending on linked.
 */
@Composable
private fun ProviderRow(
    label: String,
    detail: String?,
    linked: Boolean,
    canUnlink: Boolean,
    onLink: () -> Unit,
    onUnlink: () -> Unit,
) {
    RefugeCardSimple(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(label, color = refugeBone, fontWeight = FontWeight.Bold)
                // When linked, this shows the detail if it is non-blank, else Linked, in green;
                // when unlinked it shows Not linked in ash. E.g. Steam linked with a blank id
                // shows Linked.
                Text(
                    if (linked) detail?.takeIf { it.isNotBlank() } ?: "Linked" else "Not linked",
                    color = if (linked) onlineGreen else refugeAsh,
                    fontSize = 11.sp,
                )
            }
            Box {
                if (linked) {
                    // Unlinking is offered only while another provider stays linked.
                    OutlinedButton(onClick = onUnlink, enabled = canUnlink) { Text("Unlink $label") }
                } else {
                    // The Link button has no enabled flag, so it is always clickable while the
                    // provider is unlinked.
                    Button(
                        onClick = onLink,
                        colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight),
                    ) { Text("Link $label") }
                }
            }
        }
    }
}
