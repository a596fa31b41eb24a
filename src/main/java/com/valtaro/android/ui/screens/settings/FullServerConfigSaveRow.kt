/*
 * Renders the row of actions at the bottom of the full server configuration form. The form's
 * editable values arrive as separate MutableState holders owned by the caller. On Save, those
 * holders and the loaded config go to buildConfig, and its result is passed to onSave. The
 * caller's isSaving flag drives the saving display; this code reads that flag but never changes
 * it. The download action goes straight to onConfigDownload.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.ServerConfig
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * The function emits three siblings rather than one container, so the spacers only add vertical
 * gaps when the caller places it in a vertical layout such as a Column. Fields come in as
 * MutableState objects rather than plain values. The click handler therefore hands buildConfig the
 * holders themselves, and whatever it reads reflects the values at click time rather than at the
 * last recomposition.
 */
@Composable
internal fun FullServerConfigSaveRow(
    isSaving: Boolean,
    onSave: (ServerConfig) -> Unit,
    name: MutableState<String>, description: MutableState<String>, coinName: MutableState<String>, goldName: MutableState<String>,
    secondaryCurrencyEnabled: MutableState<Boolean>,
    coinsDaily: MutableState<String>, dailyCooldownHours: MutableState<String>, gimmeCooldownHours: MutableState<String>,
    voteRewardCoins: MutableState<String>, voteApiKey: MutableState<String>, voteUrl: MutableState<String>,
    gimmeRewardsJson: MutableState<String>, voteRewardsJson: MutableState<String>, starterKitJson: MutableState<String>,
    announcementsText: MutableState<String>, announcementsIntervalSeconds: MutableState<String>,
    bloodmoonAnnouncementsEnabled: MutableState<Boolean>, bloodmoonBonusCoins: MutableState<String>,
    bloodmoonTopBonusEnabled: MutableState<Boolean>,
    bloodmoonTopBonus1st: MutableState<String>, bloodmoonTopBonus2nd: MutableState<String>, bloodmoonTopBonus3rd: MutableState<String>,
    bloodmoonTopGoldChance: MutableState<String>, bloodmoonTopGoldAmount: MutableState<String>,
    restartTimesHHmm: MutableState<String>, restartAnnouncementsEnabled: MutableState<Boolean>,
    friendTeleportEnabled: MutableState<Boolean>, friendTeleportRequiresApproval: MutableState<Boolean>,
    friendTeleportCooldownSeconds: MutableState<String>, friendTeleportApprovalTimeoutSeconds: MutableState<String>,
    beamMeUpCost: MutableState<String>, beamMeUpLift: MutableState<String>,
    fightCost: MutableState<String>, fightReward: MutableState<String>, fightKillsNeeded: MutableState<String>,
    fightRadius: MutableState<String>, fightCooldownSeconds: MutableState<String>, fightConfirmTtlSeconds: MutableState<String>,
    adventureXMin: MutableState<String>, adventureXMax: MutableState<String>,
    adventureZMin: MutableState<String>, adventureZMax: MutableState<String>, adventureY: MutableState<String>,
    vehicleReaperEnabled: MutableState<Boolean>, ghostReaperEnabled: MutableState<Boolean>,
    vehiclesRemoveOnRestart: MutableState<Boolean>, dronesRemoveOnRestart: MutableState<Boolean>,
    crossTransferEnabled: MutableState<Boolean>, crossTransferTargetsJson: MutableState<String>, clusterChatEnabled: MutableState<Boolean>,
    economyMasterSlug: MutableState<String>, playerCountBroadcastEnabled: MutableState<Boolean>,
    playerCountBroadcastInterval: MutableState<String>, disabledCommandNoticeEnabled: MutableState<Boolean>, starterPackDisabled: MutableState<Boolean>,
    language: MutableState<String>, timezone: MutableState<String>,
    publicMapEnabled: MutableState<Boolean>, publicAddress: MutableState<String>, chatPosition: MutableState<String>,
    discordInviteUrl: MutableState<String>, websiteUrl: MutableState<String>,
    adminTagText: MutableState<String>, adminTagColor: MutableState<String>, ownerTagText: MutableState<String>,
    discordLinkRewardCoins: MutableState<String>, prismaCompatEnabled: MutableState<Boolean>,
    antiCheatJson: MutableState<String>, bloodMoonSpawnerJson: MutableState<String>, chatModJson: MutableState<String>,
    eventMessagesJson: MutableState<String>, worldProtectionJson: MutableState<String>,
    reservedSlotsJson: MutableState<String>, locTrackJson: MutableState<String>,
    bannedItemsJson: MutableState<String>,
    config: ServerConfig, onConfigDownload: () -> Unit,
) {
    // Small gap between the preceding form content and the buttons.
    Spacer(Modifier.height(4.dp))
    // Both buttons take weight 1f, so each gets half of the width left after the 8.dp gap.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Save is enabled only when no save is in flight and the name has non-whitespace text.
        // With isSaving false and name "Alpha" it is clickable, while name "   " or isSaving true
        // disables it. Reading name.value here during composition makes the button re-evaluate
        // enabled as the user types. Keep the argument order in step with buildConfig's parameter
        // list: many neighbouring arguments share the same type, so a swap would still compile.
        Button(
            onClick = {
                onSave(buildConfig(
                    config, name, description, coinName, goldName, secondaryCurrencyEnabled, coinsDaily, dailyCooldownHours, gimmeCooldownHours,
                    voteRewardCoins, voteApiKey, voteUrl, gimmeRewardsJson, voteRewardsJson, starterKitJson, announcementsText, announcementsIntervalSeconds,
                    bloodmoonAnnouncementsEnabled, bloodmoonBonusCoins, bloodmoonTopBonusEnabled, bloodmoonTopBonus1st, bloodmoonTopBonus2nd, bloodmoonTopBonus3rd, bloodmoonTopGoldChance, bloodmoonTopGoldAmount, restartTimesHHmm,
                    restartAnnouncementsEnabled, friendTeleportEnabled, friendTeleportRequiresApproval, friendTeleportCooldownSeconds, friendTeleportApprovalTimeoutSeconds,
                    beamMeUpCost, beamMeUpLift, fightCost, fightReward, fightKillsNeeded, fightRadius, fightCooldownSeconds, fightConfirmTtlSeconds,
                    adventureXMin, adventureXMax, adventureZMin, adventureZMax, adventureY,
                    vehicleReaperEnabled, ghostReaperEnabled, vehiclesRemoveOnRestart, dronesRemoveOnRestart,
                    crossTransferEnabled, crossTransferTargetsJson, clusterChatEnabled,
                    economyMasterSlug, playerCountBroadcastEnabled, playerCountBroadcastInterval,
                    disabledCommandNoticeEnabled, starterPackDisabled,
                    language, timezone, publicMapEnabled, publicAddress, chatPosition, discordInviteUrl, websiteUrl,
                    adminTagText, adminTagColor, ownerTagText, discordLinkRewardCoins, prismaCompatEnabled,
                    antiCheatJson, bloodMoonSpawnerJson, chatModJson, eventMessagesJson, worldProtectionJson, reservedSlotsJson,
                    locTrackJson, bannedItemsJson
                ))
            },
            modifier = Modifier.weight(1f).height(48.dp),
            enabled = !isSaving && name.value.isNotBlank(),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight)
        ) {
            // The label follows isSaving. Because the button is disabled under the same flag, the
            // spinner shows on an inactive button, and no further onSave can fire until the caller
            // clears the flag.
            if (isSaving) {
                // The spinner uses the same midnight tone as the button's contentColor, so it
                // matches the label on the amber container.
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = refugeMidnight)
                Spacer(Modifier.width(8.dp))
                Text("Saving…", style = MaterialTheme.typography.labelLarge)
            } else {
                Text("Save Config", style = MaterialTheme.typography.labelLarge)
            }
        }
        // Download stays enabled whatever isSaving or name hold. Its callback receives nothing
        // from the form, so what gets exported is decided entirely by the caller.
        OutlinedButton(
            onClick = onConfigDownload,
            modifier = Modifier.weight(1f).height(48.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = refugeBone),
            border = BorderStroke(1.dp, refugeBone.copy(alpha = 0.4f))
        ) {
            Text("Download config", style = MaterialTheme.typography.labelLarge)
        }
    }
    // The gap below the row is four times the 4.dp gap above it, separating the actions from
    // whatever follows.
    Spacer(Modifier.height(16.dp))
}
