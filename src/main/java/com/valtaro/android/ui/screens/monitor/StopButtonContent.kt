/*
 * Builds the inner content of the stop control as a RowScope lambda, showing a spinner tinted
 * refugeBone while a stop is in progress, and the Stop icon with its label otherwise.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.refugeBone

internal fun StopButtonContent(actionInProgress: String?): @Composable RowScope.() -> Unit = {
        if (actionInProgress == "stop") {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = refugeBone, strokeWidth = 2.dp)
        } else {
            // The icon has no content description, so the STOP text after it is what names the
            // control; the 4dp spacer separates the two.
            Icon(Icons.Filled.Stop, null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(4.dp))
            Text("STOP", fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
}
