/*
 * Draws one blueprint catalog row: image, name, byline, stage line and an action button chosen by
 * readyToPin. All state is read from ui, and every action goes to vm. Items that are not ready get
 * a prepare button. Ready items get a toggle that adds or removes their id in the draft selection.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.BlueprintCatalogItem
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone

@Composable
internal fun CatalogItemContent(item: BlueprintCatalogItem, vm: BlueprintMarketViewModel, ui: BlueprintMarketUiState) {
    Row(
        Modifier.padding(9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = item.imageUrl,
            contentDescription = null,
            modifier = Modifier.size(54.dp)
        )
        Spacer(Modifier.width(9.dp))
        // weight(1f) lets the text column take the width left over, which keeps the action button
        // at the row's end.
        Column(Modifier.weight(1f)) {

            Text(
                item.displayName,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = RefugeBone,
            )

            // Shows the author first, then the summary, and empty text when both are null.
            Text(
                item.authorName ?: item.summary ?: "",
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontSize = 10.sp,
                color = RefugeAsh,
            )

            // Precedence: a preparation stage wins over every flag. For example, preparation =
            // null, readyToPin = false and prepared = true gives "Prepared". With both flags
            // false, the row falls back to compatibilityEvidence.
            val stage = item.preparation?.stage
                ?: if (item.readyToPin) "Ready to pin"
                else if (item.prepared) "Prepared"
                else item.compatibilityEvidence

            // The colour follows readyToPin only. A preparation stage text on a ready item still
            // shows green.
            Text(
                stage,
                fontSize = 10.sp,
                    color = if (item.readyToPin) OnlineGreen else RefugeAmber,
            )

        }

        if (!item.readyToPin) {

            // Every row's button is disabled while any item is preparing, so only one preparation
            // can start at a time.
            TextButton(
                onClick = { vm.prepare(item) },
                enabled = ui.preparingId == null,
            ) {
                // Only the row whose id equals preparingId shows the busy label.
                Text(if (ui.preparingId == item.id) "Vault…" else "Prep")
            }

        } else {

            TextButton(
                onClick = { vm.toggleCatalogSelection(item.id) }
            ) {

                // The icon, its description and the label below all come from the same membership
                // check, so they always agree.
                Icon(
                    imageVector =
                        if (ui.selectedCatalogIds.contains(item.id))
                            Icons.Filled.CheckBox
                        else Icons.Filled.AddBox,
                    contentDescription =
                        if (ui.selectedCatalogIds.contains(item.id)) "Selected" else "Select for draft",
                    modifier = Modifier.size(18.dp),
                    tint = OnlineGreen,
                )

                Text(
                    if (ui.selectedCatalogIds.contains(item.id)) " SELECTED" else " ADD",
                    fontSize = 9.sp,
                    color = OnlineGreen,
                )

            }

        }

    }
}
