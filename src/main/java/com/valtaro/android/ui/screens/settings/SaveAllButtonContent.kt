/*
 * Draws the inner content of a save button row: an optional progress spinner, a save icon and the
 * label. The saving flag is fixed when the object is built, so the spinner appears or disappears
 * only when an instance with a different flag is composed.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeMidnight

internal class SaveAllButtonContent(private val isSaving: Boolean) {
    @Composable
    operator fun RowScope.invoke() {
        // While saving, the 18 dp spinner and its 8 dp gap sit ahead of the icon, which widens the
        // row by 26 dp.
        if (isSaving) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = refugeMidnight,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The content description is null because the SAVE ALL text next to the icon already
        // labels the button.
        Icon(imageVector = Icons.Filled.Save, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "SAVE ALL", fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
    }
}
