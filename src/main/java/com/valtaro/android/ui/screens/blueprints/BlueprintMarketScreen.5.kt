package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.BlueprintModset
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone

// Author card with the modset's name, state, summary and action buttons.
@Composable
fun BlueprintAuthorCard(
    modset: BlueprintModset,
    workingId: String?,
    canSubmit: Boolean,
    canPublish: Boolean,
    onValidation: () -> Unit,
    onSubmit: (() -> Unit)?,
    onPublish: () -> Unit,
) {
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight takes the leftover width so the state pill stays at the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = modset.name,
                        color = RefugeBone,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = "${modset.entries.size} pinned mods · 7DTD ${modset.gameVersion}",
                        color = RefugeAsh,
                        fontSize = 9.sp,
                    )
                }
                BlueprintStatePill(state = modset.state)
            }
            // A null, empty or whitespace-only summary adds no line at all, so the card keeps no
            // blank gap.
            modset.summary?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    color = RefugeBone,
                    fontSize = 10.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Buttons stay right-aligned and scroll sideways instead of wrapping when there are
            // too many for the width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Any non-null workingId disables every action here, even when the running job
                // belongs to another modset. The progress bar below shows only for this modset's
                // own id or its "validation:"-prefixed key.
                TextButton(onClick = onValidation, enabled = workingId == null) {
                    Text("VALIDATE")
                }
                // Submit needs both the permission and a handler; a null onSubmit hides the button
                // even when canSubmit is true.
                if (canSubmit && onSubmit != null) {
                    TextButton(onClick = onSubmit, enabled = workingId == null) {
                        // Only the exact lowercase state "rejected" changes the label; every other
                        // state shows SUBMIT.
                        Text(if (modset.state == "rejected") "RE-SUBMIT" else "SUBMIT")
                    }
                }
                if (canPublish) {
                    TextButton(onClick = onPublish, enabled = workingId == null) {
                        Text("PUBLISH")
                    }
                }
            }
            // Progress bar while this modset is being submitted or validated
            if (workingId == modset.id || workingId == "validation:${modset.id}") {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = RefugeAmber,
                )
            }
        }
    }
}
