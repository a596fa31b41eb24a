/*
 * Renders a compact bulk-action button caption inside a row, reading "BULK (n)" in small
 * black-weight text, where n is the selection count held by the instance.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp

internal class BulkButtonLabel(private val selectedCount: Int) {
    @androidx.compose.runtime.Composable
    operator fun androidx.compose.foundation.layout.RowScope.invoke() {
        Text(
            text = "BULK ($selectedCount)", 
            fontSize = 10.sp, 
            fontWeight = androidx.compose.ui.text.font.FontWeight.Black
        )
    }
}
