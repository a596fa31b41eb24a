/*
 * Renders the wallets screen body: a search field and hint, then one view picked from the shared
 * WalletsState (loading, error, empty or a filtered list), with a snackbar host and a busy overlay
 * stacked above it. All state holders come from the caller, so this class only reads state and
 * writes the query and the two target holders. Row actions store the chosen wallet in adjustTarget
 * or historyTarget, while retry and refresh call vm.load(serverSlug). The list is filtered again
 * on every recomposition.
 */
package com.valtaro.android.ui.screens.wallets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MonetizationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Choosing adjust or history on a row only records a WalletTarget in the matching holder. The
 * caller owns these holders and decides what they trigger.
 */
class WalletsScreenLambda4(
    private val snackbar: SnackbarHostState,
    private val vm: WalletsViewModel,
    private val serverSlug: String,
    private val state: State<WalletsState>,
    private val query: MutableState<String>,
    private val adjustTarget: MutableState<WalletTarget?>,
    private val historyTarget: MutableState<WalletTarget?>,
) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Each keystroke writes query, which recomposes this screen and re-runs the filter
                // below.
                OutlinedTextField(value = query.value, onValueChange = { query.value = it }, placeholder = {
                        Text("Search wallets")
                    }, leadingIcon = {
                        Icon(Icons.Filled.Search, contentDescription = null)
                    }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 6.dp))
                Surface(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp), shape = RoundedCornerShape(8.dp), color = refugeAmber.copy(alpha = 0.08f), border = BorderStroke(1.dp, refugeAmber.copy(alpha = 0.25f))) {
                    Text("Search by player name or platform ID.", modifier = Modifier.padding(10.dp))
                }
                when {
                    // Branch order matters here. The loading and error views replace the content
                    // only while no wallets are held. For example, a reload with loading=true and
                    // 3 wallets falls through to the list, with the busy overlay deciding whether
                    // it is dimmed.
                    state.value.loading && state.value.wallets.isEmpty() -> {
                        LoadingState("Loading wallets…")
                    }
                    state.value.error != null && state.value.wallets.isEmpty() -> {
                        // The `?: ""` only satisfies the nullable type, since the branch condition
                        // already checked that error is non-null. Retry reloads the same
                        // serverSlug.
                        ErrorState(state.value.error ?: "", { vm.load(serverSlug) })
                    }
                    state.value.wallets.isEmpty() -> {
                        EmptyState(Icons.Filled.MonetizationOn, "No wallets yet", "Use the person button to adjust a known platform ID.")
                    }
                    else -> {
                        // The match is a case-insensitive substring test on player name or
                        // platform ID. An empty query keeps every wallet, because contains("") is
                        // true, so an empty result here can only mean a non-empty query matched
                        // nothing.
                        val list = state.value.wallets.filter { it.playerName.contains(query.value, ignoreCase = true) || it.platformId.contains(query.value, ignoreCase = true) }
                        if (list.isEmpty()) EmptyState(Icons.Filled.SearchOff, "No matching wallets") else {
                            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(10.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) {
                                // Rows are keyed by platformId, so the filtered list needs
                                // distinct platform IDs, because LazyColumn requires unique keys.
                                items(list, key = { it.platformId }) { wallet ->
                                    WalletRow(
                                        wallet = wallet,
                                        busy = state.value.busy,
                                        onAdjust = { adjustTarget.value = WalletTarget(wallet.platformId, wallet.playerName) },
                                        onHistory = { historyTarget.value = WalletTarget(wallet.platformId, wallet.playerName) },
                                        onRefresh = { vm.load(serverSlug) },
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // It is declared after the Column inside the Box, so it draws above the list, pinned
            // to the bottom.
            SnackbarHost(snackbar, modifier = Modifier.align(Alignment.BottomCenter))
            // It is declared last, so while busy is true this translucent layer covers the search
            // field, the list and the snackbar host.
            if (state.value.busy) Surface(modifier = Modifier.fillMaxSize(), color = refugeMidnight.copy(alpha = 0.65f)) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = refugeAmber)
                }
            }
        }
    }
}
