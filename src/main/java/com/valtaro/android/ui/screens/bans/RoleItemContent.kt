/*
 * Renders one role row of a lazy list as a clickable panel that holds a checkbox and the role's
 * name. The checkbox is checked when ui.syncRoleIds contains the role's id. Clicking the panel
 * runs a RoleClick and toggling the box runs a RoleToggle, both built from viewModel and the role.
 */
package com.valtaro.android.ui.screens.bans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.AllowlistDiscordRole
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

class RoleItemContent(
    private val items: List<AllowlistDiscordRole>,
    private val viewModel: BansViewModel,
    private val ui: BansUiState
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        i: Int
    ) {
        // Throws if i is outside items, so the caller must pass an index from this same list.
        var role = items[i]
        // Handlers are remembered with viewModel and role as keys, so a different role at this
        // index gets a new handler instead of the old one.
        Surface(
            onClick = remember(viewModel, role) { RoleClick(viewModel, role) },
            shape = RoundedCornerShape(9.dp),
            color = refugePanel
        ) {
            var contains: Boolean
            // Membership is checked by id, so two roles that share an id show the same check
            // state.
            contains = ui.syncRoleIds.contains(role.id)
            var str = role.name
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = contains,
                    onCheckedChange = remember(viewModel, role) { RoleToggle(viewModel, role) }
                )
                // Weight 1 lets the name fill the width left after the checkbox, cut with an
                // ellipsis on one line.
                Text(
                    // Fall back to the role id when the role has no visible name
                    text = if (str.isBlank()) role.id else str,
                    modifier = Modifier.weight(1f),
                    color = refugeBone,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
