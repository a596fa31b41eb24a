/*
 * Fills the send-horde button row with an 18 dp icon, an 8 dp gap and a bold label.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PestControl
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver ties it to Row-based slots like a button's content lambda.
 */
@Composable
fun RowScope.SendHordeButtonContent() {
    // A null description leaves the icon decorative for accessibility services.
    Icon(Icons.Default.PestControl, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("SEND HORDE TO PLAYER", fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
}
