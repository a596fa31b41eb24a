/*
 * Fills a confirm button's row with a 16 dp progress spinner while busy, or with the caller's
 * confirm label tinted refugeBlood otherwise.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.refugeBlood

@Composable
@Suppress("ktlint")
internal fun RowScope.ConfirmAdminDialogButtonContent(busy: Boolean, confirm: String) {
    // The spinner replaces the label, so the caller's text stays hidden until busy turns false.
    if (busy) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
    } else {
        Text(confirm, color = refugeBlood)
    }
}
