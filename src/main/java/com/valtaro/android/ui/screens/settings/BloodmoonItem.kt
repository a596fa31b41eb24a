/*
 * Renders the blood moon settings as one full-width card in a lazy list item. The caller owns the
 * eight MutableState holders, and this class forwards those same references to
 * BloodmoonSettingsContent, so edits in the card write straight back to the caller's state.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.valtaro.android.ui.components.RefugeCardSimple

internal class BloodmoonItem(
    private val bloodmoonAnnouncementsEnabled: MutableState<Boolean>,
    private val bloodmoonBonusCoins: MutableState<String>,
    private val bloodmoonTopBonusEnabled: MutableState<Boolean>,
    private val bloodmoonTopGoldAmount: MutableState<String>,
    private val bloodmoonTopBonus1st: MutableState<String>,
    private val bloodmoonTopBonus2nd: MutableState<String>,
    private val bloodmoonTopBonus3rd: MutableState<String>,
    private val bloodmoonTopGoldChance: MutableState<String>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
            // The trailing parentheses invoke the object built here, which draws its controls
            // inside the card.
            BloodmoonSettingsContent(
                bloodmoonAnnouncementsEnabled = bloodmoonAnnouncementsEnabled,
                bloodmoonBonusCoins = bloodmoonBonusCoins,
                bloodmoonTopBonusEnabled = bloodmoonTopBonusEnabled,
                bloodmoonTopGoldAmount = bloodmoonTopGoldAmount,
                bloodmoonTopBonus1st = bloodmoonTopBonus1st,
                bloodmoonTopBonus2nd = bloodmoonTopBonus2nd,
                bloodmoonTopBonus3rd = bloodmoonTopBonus3rd,
                bloodmoonTopGoldChance = bloodmoonTopGoldChance
            )()
        }
    }
}
