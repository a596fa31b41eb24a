/*
 * Two card composables for the leaderboard screens. One sums up a category on the overview, and
 * the other draws one ranked row. Both wrap their content in a full-width, padded, clickable
 * RefugeCardSimple and pass the tap back through a lambda, so neither holds state or navigates on
 * its own. The category card reads the optional board for the leader and for the caller's own
 * position. The entry card falls back to a value-plus-unit string when the row's preformatted
 * display text is blank.
 */
package com.valtaro.android.ui.screens.leaderboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.LeaderboardBoard
import com.valtaro.android.data.model.LeaderboardCategory
import com.valtaro.android.data.model.LeaderboardRow
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

/** One category on the overview: its label, how many are ranked, the leader, and a tap to open it. */
@Composable
internal fun CategoryOverviewCard(
    category: LeaderboardCategory,
    board: LeaderboardBoard?,
    onOpenLeaderboard: () -> Unit,
) {
    // clickable comes after padding in the chain, so the tap area leaves out the outer 12 by 4 dp
    // margin.
    RefugeCardSimple(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).clickable(onClick = onOpenLeaderboard)) {
        Column(Modifier.padding(12.dp)) {
            Text(category.label, color = refugeBone, fontWeight = FontWeight.Bold)
            // The count and unit come from the category, so this line shows even while board is
            // still null.
            Text("${category.totalRanked} ranked · ${category.unit}", color = refugeAsh, fontSize = 11.sp)
            // Only the first entry of top counts as the leader. A null board or an empty top list
            // drops this line and shows no placeholder.
            board?.top?.firstOrNull()?.let { leader ->
                Text("#1 ${leader.playerName} — ${leader.display}", color = refugeAmber, fontSize = 12.sp)
            }
            // This line shows only when the board has a rank for the caller. A null callerValue
            // prints just the rank, e.g. "You: #7 ".
            board?.callerRank?.let { Text("You: #$it ${board.callerValue.orEmpty()}", color = refugeAsh, fontSize = 11.sp) }
        }
    }
}

/** One ranked player: rank, avatar, name and value; the caller's own row is highlighted. */
@Composable
internal fun LeaderboardEntryCard(
    rank: Int,
    entry: LeaderboardRow,
    selectedUnit: String,
    highlighted: Boolean,
    avatarUrl: String?,
    onProfileClick: () -> Unit,
) {
    RefugeCardSimple(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 3.dp).clickable(onClick = onProfileClick)) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The fixed 44 dp width keeps the names lined up whatever the number of digits in the
            // rank.
            Text("#$rank", color = if (highlighted) refugeAmber else refugeAsh, fontWeight = FontWeight.Bold, modifier = Modifier.width(44.dp))
            AsyncImage(model = avatarUrl, contentDescription = null, modifier = Modifier.size(28.dp).clip(CircleShape))
            // weight(1f) gives the name all the leftover width, which pushes the value to the
            // right edge.
            Text(entry.playerName, color = if (highlighted) refugeAmber else refugeBone, modifier = Modifier.weight(1f))
            Spacer(Modifier.width(6.dp))
            // A blank display falls back to the raw value and the unit passed in. For example,
            // value 1200 with unit "kills" gives "1200 kills".
            Text(entry.display.ifBlank { "${entry.value} $selectedUnit" }, color = refugeBone, fontSize = 12.sp)
        }
    }
}
