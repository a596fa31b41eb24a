/*
 * Shows a bold ON or OFF tag for whether a shop item is enabled, padded like the category label
 * but with less vertical space.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.ShopItem

internal class ShopItemEnabledLabel(private val item: ShopItem) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        // Only the boolean enabled flag decides the text; for example, enabled = false yields
        // "OFF".
        val s = if (item.enabled) "ON" else "OFF"
        val modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp)
        // No colour is given here, so the text takes its colour from the style or the surrounding
        // content colour.
        Text(
            text = s,
            modifier = modifier,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
