package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.TenantPlugin
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

/** Amber caption that opens a group of settings cards. */
@Composable
internal fun CollapsibleSectionHeader(title: String) {
    Text(
        title,
        modifier = Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 2.dp),
        color = refugeAmber,
        fontSize = 11.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 2.sp,
    )
}

/** Labelled text field for one config value. */
@Composable
internal fun ConfigTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    minLines: Int = 1,
    maxLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label, fontSize = 11.sp) },
        singleLine = maxLines == 1,
        minLines = minLines,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
    )
}

/** Labelled switch for one config flag. */
@Composable
internal fun ConfigSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), color = refugeBone, fontSize = 13.sp)
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = refugeAmber),
        )
    }
}

/** One tenant plugin; tapping the card toggles it. */
@Composable
internal fun PluginCard(plugin: TenantPlugin, onClick: () -> Unit) {
    RefugeCardSimple(Modifier.fillMaxWidth().padding(vertical = 3.dp).clickable(onClick = onClick)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(plugin.name, modifier = Modifier.weight(1f), color = refugeBone, fontWeight = FontWeight.Bold)
            Text(
                if (plugin.enabled) "ENABLED" else "DISABLED",
                color = if (plugin.enabled) onlineGreen else refugeAsh,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/** Fight arena fields; every value keeps digits only. */
@Composable
internal fun FightConfigContent(
    fightCost: MutableState<String>,
    fightReward: MutableState<String>,
    fightKillsNeeded: MutableState<String>,
    fightRadius: MutableState<String>,
    fightCooldownSeconds: MutableState<String>,
    fightConfirmTtlSeconds: MutableState<String>,
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ConfigTextField("Cost", fightCost.value, { fightCost.value = it.filter(Char::isDigit) }, Modifier.weight(1f))
            ConfigTextField("Reward", fightReward.value, { fightReward.value = it.filter(Char::isDigit) }, Modifier.weight(1f))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ConfigTextField("Kills Needed", fightKillsNeeded.value, { fightKillsNeeded.value = it.filter(Char::isDigit) }, Modifier.weight(1f))
            ConfigTextField("Radius", fightRadius.value, { fightRadius.value = it.filter(Char::isDigit) }, Modifier.weight(1f))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ConfigTextField("Cooldown (sec)", fightCooldownSeconds.value, { fightCooldownSeconds.value = it.filter(Char::isDigit) }, Modifier.weight(1f))
            ConfigTextField("Confirm TTL (sec)", fightConfirmTtlSeconds.value, { fightConfirmTtlSeconds.value = it.filter(Char::isDigit) }, Modifier.weight(1f))
        }
        Spacer(Modifier.height(2.dp))
    }
}
