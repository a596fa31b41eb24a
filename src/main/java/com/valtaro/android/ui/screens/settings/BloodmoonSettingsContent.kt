/*
 * Renders a form of switches and digit-only text fields for blood moon options, as a function
 * object whose invoke draws the UI. Every control reads one of the eight MutableState holders
 * passed in and writes the user's edits straight back to it, so the caller owns the state and sees
 * each change as it happens. Because invoke reads each holder's value, Compose redraws the form
 * when any holder changes.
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

class BloodmoonSettingsContent(
    private val bloodmoonAnnouncementsEnabled: MutableState<Boolean>,
    private val bloodmoonBonusCoins: MutableState<String>,
    private val bloodmoonTopBonusEnabled: MutableState<Boolean>,
    private val bloodmoonTopGoldAmount: MutableState<String>,
    private val bloodmoonTopBonus1st: MutableState<String>,
    private val bloodmoonTopBonus2nd: MutableState<String>,
    private val bloodmoonTopBonus3rd: MutableState<String>,
    private val bloodmoonTopGoldChance: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Children stack vertically with 8 dp between them and 12 dp of padding around the whole
        // group.
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ConfigSwitch(
                label = "Announcements Enabled",
                checked = bloodmoonAnnouncementsEnabled.value,
                onCheckedChange = { bloodmoonAnnouncementsEnabled.value = it }
            )
            // Each edit keeps only digit characters, so typing "1a5" stores "15", and clearing the
            // field stores an empty string.
            ConfigTextField(
                label = "Participation Bonus Coins",
                value = bloodmoonBonusCoins.value,
                onValueChange = { bloodmoonBonusCoins.value = it.filter { c -> c.isDigit() } }
            )
            ConfigSwitch(
                label = "Top-Kill Bonuses Enabled",
                checked = bloodmoonTopBonusEnabled.value,
                onCheckedChange = { bloodmoonTopBonusEnabled.value = it }
            )
            // Weight 1f on both fields splits the row's width evenly between them. Weight is
            // usable here only because the fields sit inside the Row's scope.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                ConfigTextField(
                    label = "1st Coins",
                    value = bloodmoonTopBonus1st.value,
                    onValueChange = { bloodmoonTopBonus1st.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f)
                )
                ConfigTextField(
                    label = "2nd Coins",
                    value = bloodmoonTopBonus2nd.value,
                    onValueChange = { bloodmoonTopBonus2nd.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                ConfigTextField(
                    label = "3rd Coins",
                    value = bloodmoonTopBonus3rd.value,
                    onValueChange = { bloodmoonTopBonus3rd.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f)
                )
                // The same digit filter applies here, so a typed "%" or decimal point is dropped
                // and "12.5" is stored as "125".
                ConfigTextField(
                    label = "Gold Chance %",
                    value = bloodmoonTopGoldChance.value,
                    onValueChange = { bloodmoonTopGoldChance.value = it.filter { c -> c.isDigit() } },
                    modifier = Modifier.weight(1f)
                )
            }
            // This field sits outside the rows and gets no weight modifier, so it takes a row to
            // itself.
            ConfigTextField(
                label = "Gold Award Amount",
                value = bloodmoonTopGoldAmount.value,
                onValueChange = { bloodmoonTopGoldAmount.value = it.filter { c -> c.isDigit() } }
            )
        }
    }
}
