/*
 * Renders an editable card for a server's name, description, admin tag with its color, and owner
 * tag. Each field writes its edits straight into a caller-owned MutableState, so the caller reads
 * the current values from those states when it saves. The only checks made here are a warning for
 * a blank name and the removal of leading '#' characters from the color.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.RefugeBlood

// ── Full server config ───────────────────────────────────────────────────────

@Composable
internal fun LazyItemScope.FullServerConfigSectionItem(
    nameState: MutableState<String>,
    descriptionState: MutableState<String>,
    ownerTagTextState: MutableState<String>,
    adminTagTextState: MutableState<String>,
    adminTagColorState: MutableState<String>
) {
    RefugeCardSimple(
        Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ConfigTextField(
                "Server Name",
                nameState.value,
                { nameState.value = it }
            )
            // Because this reads nameState.value, the warning is re-evaluated on every
            // recomposition and disappears as soon as a non-blank name is typed. Whitespace-only
            // input such as "   " still counts as blank.
            if (nameState.value.isBlank()) {
                Text(
                    "Server name is required before saving.",
                    color = RefugeBlood,
                    fontSize = 10.sp
                )
            }
            ConfigTextField(
                "Description",
                descriptionState.value,
                { descriptionState.value = it },
                minLines = 2,
                maxLines = 3
            )
            // The tag text and its color sit side by side, and weight(1.0F) from the Row's scope
            // gives each of them half of the width left after the 8dp gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                ConfigTextField(
                    "Admin Tag",
                    adminTagTextState.value,
                    { adminTagTextState.value = it },
                    Modifier.weight(1.0F)
                )
                // trimStart removes every leading '#', not just one, so typing "##ff0000" stores
                // "ff0000", while a '#' after other characters is kept.
                ConfigTextField(
                    "Admin Tag Color",
                    adminTagColorState.value,
                    // The color is kept without a leading '#'
                    { adminTagColorState.value = it.trimStart('#') },
                    Modifier.weight(1.0F)
                )
            }
            // The owner tag is placed below the row at full width.
            ConfigTextField(
                "Owner Tag",
                ownerTagTextState.value,
                { ownerTagTextState.value = it }
            )
        }
    }
}
