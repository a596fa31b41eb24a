/*
 * Places a full-width card in a lazy list item and fills it with FightConfigContent. All six fight
 * setting states are passed through unchanged.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.valtaro.android.ui.components.RefugeCardSimple

@Composable
internal fun LazyItemScope.FightConfigItem(
    fightCost: MutableState<String>,
    fightReward: MutableState<String>,
    fightKillsNeeded: MutableState<String>,
    fightRadius: MutableState<String>,
    fightCooldownSeconds: MutableState<String>,
    fightConfirmTtlSeconds: MutableState<String>
) {
    // The states are passed by position, so their order here must match FightConfigContent's
    // parameter order. Swapping two, for example, would silently bind cost to reward.
    RefugeCardSimple(modifier = Modifier.fillMaxWidth(),
        content = {
            FightConfigContent(
                fightCost,
                fightReward,
                fightKillsNeeded,
                fightRadius,
                fightCooldownSeconds,
                fightConfirmTtlSeconds
            )
        }
    )
}
