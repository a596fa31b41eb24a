/*
 * Lays out the export section: a heading, a caption and a button that asks the view model to
 * export the given tenant's backup. The button's label and its enabled state both read the same
 * BState, so they change together as the export moves from preparing to saving.
 */
package com.valtaro.android.ui.screens.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeMidnight

@Composable
internal fun ExportColumnContent(
    vm: BackupViewModel,
    tenantSlug: String,
    state: State<BState>,
) {
    Column(
        Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SectionLabel("Export tenant backup")
        Text(
            "Creates the full ValtaRo tenant backup as a ZIP and lets you choose where to save it.",
            fontSize = 11.sp,
            color = RefugeAsh,
        )
        Button(
            onClick = { vm.export(tenantSlug) },
            enabled = !state.value.exporting && !state.value.savingExport,
            colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight),
        ) { ExportButtonLabel(state) }
    }
}
