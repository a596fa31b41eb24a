/*
 * Renders the tenant-create button label from a shared TenantCreateState, showing a bold caption
 * alone when idle, or a small spinner, a gap and a progress caption while saving is true.
 */
package com.valtaro.android.ui.screens.tenantcreate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.TenantCreateButtonLabel(
    state: State<TenantCreateState>,
) {
    // The saving flag is read here and again for the caption, so the spinner and the text always
    // switch together.
    if (state.value.saving) {
        CircularProgressIndicator(
            modifier = Modifier.size(17.dp),
            strokeWidth = 2.dp,
        )
        Spacer(Modifier.width(7.dp))
    }
    Text(
        if (state.value.saving) "CREATING" else "CREATE & ADD SERVER",
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp,
    )
}
