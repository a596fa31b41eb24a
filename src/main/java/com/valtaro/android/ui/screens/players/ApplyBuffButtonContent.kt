/*
 * Fills the apply/remove buff button row with an icon, a fixed gap and a bold label.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver restricts calls to Row-based slots such as a button's content lambda.
 */
@Composable
fun RowScope.ApplyBuffButtonContent() {
    // A null description leaves the icon decorative, so the label carries the meaning.
    Icon(Icons.Default.AutoFixHigh, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("APPLY / REMOVE BUFF", fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
}
