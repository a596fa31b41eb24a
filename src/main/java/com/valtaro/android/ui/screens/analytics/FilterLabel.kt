/*
 * Renders a filter option's label whose colour and weight show whether it is selected.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh

@Composable
internal fun FilterLabel(sel: Boolean, label: String) {
    // Selected labels are amber and bold; all others are ash and normal weight.
    Text(
        text = label,
        color = if (sel) RefugeAmber else RefugeAsh,
        fontSize = 10.sp,
        fontWeight = if (sel) FontWeight.Bold else FontWeight.Normal,
        letterSpacing = 1.sp,
    )
}
