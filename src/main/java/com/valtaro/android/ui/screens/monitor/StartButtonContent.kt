/*
 * Builds the inner content of the start control as a RowScope lambda, swapping the icon and label
 * for a small spinner while a start action runs.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Matches only "start"; null or another action in progress, such as "stop", leaves the idle
 * PlayArrow icon and label in place. The 16dp spinner is slightly smaller than the 18dp icon.
 */
internal fun StartButtonContent(actionInProgress: String?): @Composable RowScope.() -> Unit = {
        if (actionInProgress == "start") {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = refugeMidnight, strokeWidth = 2.dp)
        } else {
            Icon(Icons.Filled.PlayArrow, null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(4.dp))
            Text("START", fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
}
