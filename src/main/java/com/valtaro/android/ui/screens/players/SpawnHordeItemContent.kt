/*
 * Renders a full-width amber "Spawn horde" button inside a lazy list item, reading its inputs from
 * shared MutableState fields owned by the caller. Text inputs are parsed and range-checked on each
 * composition, and the button is enabled only when all checks pass and loading is false. Clicking
 * it only raises the showConfirm flag.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.SpawnHordeEntity
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeMidnight

/** Spawn button; enabled once entity, count, position and radius are valid, then opens the confirm gate. */
internal class SpawnHordeItemContent(
    private val perms: Map<String, Boolean>,
    private val state: BulkActionsState,
    private val selectedEntity:    MutableState<SpawnHordeEntity?>,
    private val count:             MutableState<String>,
    private val x:                 MutableState<String>,
    private val z:                 MutableState<String>,
    private val radius:            MutableState<String>,
    private val showConfirm:       MutableState<Boolean>,
) {
    /**
     * Reading the MutableState values here makes Compose recompose this call when any of them
     * change, so the enabled state follows edits live.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // toIntOrNull yields null for empty, non-numeric ("12a") or Int-overflowing text, and any
        // null keeps the button disabled.
        val countInt  = count.value.toIntOrNull()
        val xInt      = x.value.toIntOrNull()
        val zInt      = z.value.toIntOrNull()
        val radiusInt = radius.value.toIntOrNull()
        // For example, count "0" fails 1..100 while radius "0" passes 0..100. x and z accept any
        // Int, including negatives.
        val spawnEnabled = selectedEntity.value != null &&
            countInt != null && countInt in 1..100 &&
            xInt != null && zInt != null &&
            radiusInt != null && radiusInt in 0..100 &&
            perms.can("players_message") &&
            !state.loading
        // The click performs no spawn itself. It only sets showConfirm, leaving the action to
        // whatever observes that flag.
        Button(
            onClick = { showConfirm.value = true },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = spawnEnabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = refugeAmber, contentColor = refugeMidnight,
                disabledContainerColor = refugeFog, disabledContentColor = refugeAsh,
            ),
        ) { Text("Spawn horde", style = MaterialTheme.typography.labelLarge) }
    }
}
