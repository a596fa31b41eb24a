/*
 * Draws one skill as a panel card in a lazy list, looking the skill up by index.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.PlayerSkill

class SkillItem(
    private val items: List<*>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if the element at index is not a PlayerSkill.
        val skill = items.get(index) as PlayerSkill
        RefugePanelCard(SkillPanelContent(skill))
    }
}
