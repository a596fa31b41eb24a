/*
 * Draws one player row: name and identity text on the left, a status badge, then a profile button.
 * The text comes from SleuthPlayer fields. The badge wording also depends on the showAllPlayers
 * flag in the screen state. The button passes the player's platform id out through openProfile and
 * does nothing else here.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.SleuthPlayer
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

@Composable
internal fun ColumnScope.SleuthPlayerCard(player: SleuthPlayer, state: SleuthUiState, openProfile: (String) -> Unit) {
    Row(Modifier.padding(14.dp).fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives this text column the width left after the badge and button, so a long
        // name cannot push them off the row.
        Column(Modifier.weight(1f)) {
            // Falls back to the platform id when the name is empty or only whitespace, so a
            // nameless player still shows an identifier.
            Text(player.name.ifBlank { player.platformId }, color = refugeBone, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(player.platformId, color = refugeAsh, fontSize = 10.sp)
            // The whole last-seen line is left out when lastSeen is null.
            player.lastSeen?.let { Text("Last seen ${formatSleuthTime(it)}", color = refugeAsh, fontSize = 10.sp) }
        }
        Surface(shape = RoundedCornerShape(6.dp), color = refugeAmber.copy(alpha = 0.15f)) {
            // Online status wins over list mode: an online player reads ONLINE in green whatever
            // showAllPlayers is. Otherwise the badge is amber and reads KNOWN in the all-players
            // view or TRACKED in the tracked view.
            Text(
                if (player.online) "ONLINE" else if (state.showAllPlayers) "KNOWN" else "TRACKED",
                Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = if (player.online) onlineGreen else refugeAmber,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The profile is looked up by platformId, not by the displayed name, which may be the same
        // string after the fallback above.
        IconButton(onClick = { openProfile(player.platformId) }) { Icon(Icons.Default.Person, null, tint = refugeAsh) }
    }
}
