/*
 * Bold button label that reads "QUEUE PACK" when adminGive is true, otherwise "CLAIM PACK".
 */
package com.valtaro.android.ui.screens.packs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.PackDeliveryButtonLabel(adminGive: Boolean) {
    Text(if (adminGive) "QUEUE PACK" else "CLAIM PACK", fontWeight = FontWeight.Black)
}
