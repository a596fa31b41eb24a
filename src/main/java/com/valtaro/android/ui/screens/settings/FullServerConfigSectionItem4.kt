/*
 * Renders one settings list entry as a full-width card and hands the card body to
 * FullServerConfigSectionContent, passing the eight reward, starter kit and cooldown states
 * through. The caller owns the MutableState objects, and the same objects go to the content, so
 * any value the content writes is seen by the caller.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtaro.android.ui.components.RefugeCardSimple
import androidx.compose.ui.Modifier

/**
 * Every field is a caller-owned state. No .value is read here, so changes to these states do not
 * recompose this wrapper itself.
 */
internal class FullServerConfigSectionItem4(
    private val gimmeRewardsJson: MutableState<String>,
    private val voteRewardsJson: MutableState<String>,
    private val starterKitJson: MutableState<String>,
    private val starterPackDisabled: MutableState<Boolean>,
    private val coinsDaily: MutableState<String>,
    private val dailyCooldownHours: MutableState<String>,
    private val gimmeCooldownHours: MutableState<String>,
    private val voteRewardCoins: MutableState<String>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // On every recomposition of this item, a new content object is built and then called at
        // once inside the card slot.
        RefugeCardSimple(Modifier.fillMaxWidth()) {
            // Arguments are positional and mostly the same type, so their order must match the
            // parameter order of FullServerConfigSectionContent.
            FullServerConfigSectionContent(
                gimmeRewardsJson,
                voteRewardsJson,
                starterKitJson,
                starterPackDisabled,
                coinsDaily,
                dailyCooldownHours,
                gimmeCooldownHours,
                voteRewardCoins
            )()
        }
    }
}
