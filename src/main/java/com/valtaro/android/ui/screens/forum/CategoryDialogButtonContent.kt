/*
 * Fills a Save button's row: while busy it shows a 16 dp progress spinner with a 2 dp stroke, and
 * otherwise the plain Save label.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
@Suppress("ktlint")
internal fun RowScope.CategoryDialogButtonContent(busy: Boolean) {
    if (busy) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
    } else {
        Text("Save")
    }
}
