/*
 * Small Compose pieces for the player portal: a padded full-width card, label/value stat rows,
 * number cards, and row content for purchases, skills and saved homes. The skill and home helpers
 * return content lambdas for a ColumnScope instead of drawing anything themselves, so a caller can
 * put them inside a card. The home content reads the shared teleport flags of PlayerPortalUiState.
 * While any teleport is pending, every home's Teleport button is disabled, and only the target
 * home shows the countdown.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.PlayerPurchase
import com.valtaro.android.data.model.PlayerSkill
import com.valtaro.android.data.model.SavedTeleport
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.coinsColor
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone

/** Full-width portal panel with inner padding. */
@Composable
internal fun RefugePanelCard(content: @Composable ColumnScope.() -> Unit) {
    // The card takes the full width, and the 12dp padding and 4dp spacing are applied once here,
    // so callers pass only their rows.
    RefugeCardSimple(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp), content = content)
    }
}

/** Two label/value pairs side by side. */
@Composable
internal fun CharacterStatRow(l1: String, v1: String, l2: String, v2: String) {
    Row(Modifier.fillMaxWidth()) {
        // Both pairs go through one loop so the two halves share the same layout. Each column gets
        // weight 1f, which splits the row into equal halves whatever the text lengths.
        for ((label, value) in listOf(l1 to v1, l2 to v2)) {
            Column(Modifier.weight(1f)) {
                // Labels are uppercased here, so callers pass them in ordinary case.
                Text(label.uppercase(), color = refugeAsh, fontSize = 9.sp, letterSpacing = 1.sp)
                Text(value, color = refugeBone, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** A number over its caption. */
@Composable
internal fun StatCard(value: String, label: String, modifier: Modifier = Modifier) {
    RefugeCardSimple(modifier) {
        Column(Modifier.padding(10.dp)) {
            Text(value, color = refugeAmber, fontSize = 18.sp, fontWeight = FontWeight.Black)
            Text(label, color = refugeAsh, fontSize = 10.sp)
        }
    }
}

/** One shop purchase: item, quantity, price and delivery status. */
@Composable
internal fun PurchaseRow(purchase: PlayerPurchase) {
    RefugePanelCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Quantity comes first, so quantity 3 of item "Rope" reads "3× Rope".
                Text("${purchase.quantity}× ${purchase.item}", color = refugeBone, fontWeight = FontWeight.Bold)
                Text("${purchase.price} ${purchase.currency}", color = coinsColor, fontSize = 11.sp)
            }
            // The status turns the blood colour whenever the purchase carries a non-null error.
            // Otherwise it stays ash, whatever the status text says.
            Text(purchase.status.uppercase(), color = if (purchase.error != null) refugeBlood else refugeAsh, fontSize = 9.sp)
        }
    }
}

/** Panel content for one skill: name, category and level. */
internal fun SkillPanelContent(skill: PlayerSkill): @Composable ColumnScope.() -> Unit = {
    Text(skill.localName.ifBlank { skill.name }, color = refugeBone, fontWeight = FontWeight.Bold)
    Text("${skill.category} · level ${skill.level}/${skill.maxLevel}", color = refugeAsh, fontSize = 11.sp)
}

/**
 * Panel content for one saved home: its coordinates, a teleport button (busy while a teleport
 * counts down) and a delete button. Both callbacks get the home's name.
 */
internal fun TeleportPanelContent(
    onTeleport: (Any) -> Any,
    teleport: SavedTeleport,
    ui: PlayerPortalUiState,
    onDeleteHome: (Any) -> Any,
): @Composable ColumnScope.() -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(teleport.name, color = refugeBone, fontWeight = FontWeight.Bold)
            Text("${teleport.x}, ${teleport.y}, ${teleport.z}", color = refugeAsh, fontSize = 11.sp)
        }
        // This is true only for the home being teleported to. With target "Base", busy and
        // countdown 5, the Base button reads "5s" while the other homes still read "Teleport".
        val busyHere = ui.teleportBusy && ui.teleportTarget == teleport.name
        // The enabled state follows the global busy flag rather than busyHere, so no second
        // teleport can start while one is counting down.
        TextButton(onClick = { onTeleport(teleport.name) }, enabled = !ui.teleportBusy) {
            Text(if (busyHere) "${ui.countdown}s" else "Teleport", color = refugeAmber)
        }
        // Delete stays enabled during a teleport countdown.
        TextButton(onClick = { onDeleteHome(teleport.name) }) { Text("Delete", color = refugeBlood) }
    }
}
