/*
 * Renders an editable form for server reward and cooldown settings and writes every edit straight
 * back into state holders supplied by the caller. The caller creates and keeps the eight
 * MutableState values; this class only reads and assigns them. Each value is read inside invoke,
 * so a change made elsewhere triggers recomposition of this content. Four numeric inputs sit two
 * per row, followed by three multi-line JSON inputs and a switch.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FullServerConfigSectionContent(
    private val gimmeRewardsJson: MutableState<String>,
    private val voteRewardsJson: MutableState<String>,
    private val starterKitJson: MutableState<String>,
    private val starterPackDisabled: MutableState<Boolean>,
    private val coinsDaily: MutableState<String>,
    private val dailyCooldownHours: MutableState<String>,
    private val gimmeCooldownHours: MutableState<String>,
    private val voteRewardCoins: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both fields take weight(1f), so they split the row width equally after the 8.dp
                // gap.
                ConfigTextField(
                    label = "Daily Coins",
                    value = coinsDaily.value,
                    onValueChange = { coinsDaily.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f),
                )
                ConfigTextField(
                    label = "Daily CD (hrs)",
                    value = dailyCooldownHours.value,
                    onValueChange = { dailyCooldownHours.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f),
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                ConfigTextField(
                    label = "Gimme CD (hrs)",
                    value = gimmeCooldownHours.value,
                    onValueChange = { gimmeCooldownHours.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f),
                )
                ConfigTextField(
                    label = "Vote Reward",
                    value = voteRewardCoins.value,
                    onValueChange = { voteRewardCoins.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f),
                )
            }
            // The JSON text is stored exactly as typed, with no parsing or validation at this
            // point; minLines and maxLines keep the field between two and four lines tall.
            ConfigTextField(
                label = "Gimme Rewards (JSON)",
                value = gimmeRewardsJson.value,
                onValueChange = { gimmeRewardsJson.value = it },
                minLines = 2,
                maxLines = 4,
            )
            ConfigTextField(
                label = "Vote Rewards (JSON)",
                value = voteRewardsJson.value,
                onValueChange = { voteRewardsJson.value = it },
                minLines = 2,
                maxLines = 4,
            )
            ConfigTextField(
                label = "Starter Kit (JSON)",
                value = starterKitJson.value,
                onValueChange = { starterKitJson.value = it },
                minLines = 2,
                maxLines = 4,
            )
            // The boolean is replaced with whatever the switch reports, and no other field here
            // reads it.
            ConfigSwitch(
                label = "Starter Pack Disabled",
                checked = starterPackDisabled.value,
                onCheckedChange = { starterPackDisabled.value = it },
            )
        }
    }
}
