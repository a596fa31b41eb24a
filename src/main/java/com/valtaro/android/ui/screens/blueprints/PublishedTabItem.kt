/*
 * Renders published blueprint modsets as lazy-list cards. Each card shows the modset's name, mod
 * count, game version and the tenant / server pair. Row taps go to the view model through
 * SelectModsetAction, and the install button goes to the caller's onInstall through
 * InstallModsetAction.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valtaro.android.data.model.BlueprintModset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

// Emits one full-width card per published modset.
internal fun LazyListScope.publishedTabItems(
    items: List<BlueprintModset>,
    vm: BlueprintMarketViewModel,
    tenant: String,
    server: String,
    onInstall: (BlueprintModset) -> Unit,
    ui: BlueprintMarketUiState
) {
    // No key is given, so each card's identity follows its list position.
    items(items) { modset ->
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            PublishedTabCardContent(modset, vm, tenant, server, onInstall, ui)
        }
    }
}

// Card body of one published modset: tapping it opens the detail, INSTALL hands it to onInstall
// for tenant / server.
@Composable
private fun PublishedTabCardContent(
    modset: BlueprintModset,
    vm: BlueprintMarketViewModel,
    tenant: String,
    server: String,
    onInstall: (BlueprintModset) -> Unit,
    ui: BlueprintMarketUiState,
) {
    // clickable comes before padding, so the 10.dp padding area also takes the tap.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = SelectModsetAction(vm, modset)).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the button leaves free.
        Column(Modifier.weight(1f)) {
            Text(modset.name, color = refugeBone, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // For example, a modset with 12 mods for game version 1.0 reads "12 mods · 7DTD 1.0 ·
            // alpha / eu1".
            Text("${modset.modCount} mods · 7DTD ${modset.gameVersion} · $tenant / $server", color = refugeAsh, fontSize = 9.sp)
        }
        // While any install is in progress, the buttons on every card are disabled, not only this
        // modset's.
        TextButton(onClick = InstallModsetAction(onInstall, modset), enabled = ui.installInProgress == null) {
            // The label is drawn in the button's RowScope.
            InstallButtonLabel(ui, modset).invoke(this)
        }
    }
}
