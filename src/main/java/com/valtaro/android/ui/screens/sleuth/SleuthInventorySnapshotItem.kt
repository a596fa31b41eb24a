/*
 * Renders one inventory entry as a single row: a small amber dot, the display name cut to one line
 * with an ellipsis, and below it an optional line with the category and ownership. The second line
 * is left out when both are blank, and the " · " separator appears only when both are present. The
 * ownership text is colored by a case-insensitive substring match and is shown as given, in a
 * monospace font.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.SleuthInventoryItem
import com.valtaro.android.ui.theme.RefugeMono
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeGreen
import com.valtaro.android.ui.theme.refugeSnow

/**
 * The inventory section calls this once per item, inside each item of the lazy list.
 */
@Composable
internal fun InventoryItemRow(item: SleuthInventoryItem) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(5.dp)
                .background(refugeAmber, RoundedCornerShape(3.dp)),
        )
        Spacer(Modifier.width(6.dp))
        // weight(1f) gives the text column all the width left after the dot and spacer, so a long
        // name is ellipsized at the row's edge instead of pushing past it.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                item.displayName,
                color = refugeSnow,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (item.category.isNotBlank() || item.ownership.isNotBlank()) {
                Row {
                    if (item.category.isNotBlank()) {
                        // Underscores are shown as spaces, e.g. "body_armor" becomes "body armor".
                        Text(
                            item.category.replace('_', ' '),
                            color = refugeAsh,
                            fontSize = 10.sp,
                        )
                    }
                    if (item.category.isNotBlank() && item.ownership.isNotBlank()) {
                        Text(" · ", color = refugeAsh, fontSize = 10.sp)
                    }
                    if (item.ownership.isNotBlank()) {
                        val own = item.ownership.lowercase()
                        // Matching runs on a lowercased copy, and "earned" is checked first. A
                        // value containing both words, such as "Given/Earned", is therefore amber,
                        // while any value containing neither is ash.
                        val color = when {
                            "earned" in own -> refugeAmber
                            "given" in own -> refugeGreen
                            else -> refugeAsh
                        }
                        Text(item.ownership, color = color, fontSize = 10.sp, fontFamily = RefugeMono)
                    }
                }
            }
        }
    }
}
