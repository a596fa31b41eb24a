/*
 * Fills the set-level button row with an 18 dp trending icon, an 8 dp gap and a bold label.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * It needs a RowScope, so it belongs inside a Row-based slot such as button content.
 */
@Composable
fun RowScope.SetLevelButtonContent() {
    // Without a content description, screen readers rely on the label text.
    Icon(Icons.Default.TrendingUp, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("SET LEVEL / SKILL POINTS", fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
}
