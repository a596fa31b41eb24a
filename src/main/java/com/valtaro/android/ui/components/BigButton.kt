/*
 * Draws the app's primary full-width call-to-action: a 52 dp amber Material button holding an
 * icon, a gap and an uppercased bold label.
 */
package com.valtaro.android.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeCharcoal2
import com.valtaro.android.ui.theme.refugeInk

/**
 * Full-width amber action button with a leading [icon] and an uppercase [label]; greyed out
 * when not [enabled].
 */
@Composable
fun BigButton(
    icon: ImageVector,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its own width or height limits bound the fill-width
    // and 52 dp height that follow. When disabled, the charcoal container and ash content replace
    // the amber and ink pair.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = refugeAmber,
            contentColor = refugeInk,
            disabledContainerColor = refugeCharcoal2,
            disabledContentColor = refugeAsh,
        ),
    ) {
        // The icon is decorative and has no content description; the label text beside it is what
        // accessibility reads.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        // Uppercasing happens here, so callers pass labels in normal case; e.g. "Save changes"
        // shows as SAVE CHANGES.
        Text(label.uppercase(), fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
    }
}
