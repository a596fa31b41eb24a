/*
 * Renders the Cancel and Save buttons that end editing of a sandbox entry, side by side with equal
 * widths. Cancel calls cancelEdit and Save calls save with the entry id. Both are disabled while
 * ui.working is true.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeMidnight

@Composable
internal fun LazyItemScope.SandboxEditButtons(
    vm: SandboxCodeDetailViewModel,
    ui: SandboxCodeDetailUiState,
    id: String,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.Top
    ) {
        OutlinedButton(
            onClick = vm::cancelEdit,
            modifier = Modifier.weight(1f),
            enabled = !ui.working
        ) { Text("Cancel") }
        // Save also needs a name of at least two characters after trimming and code that is not
        // blank. For example, a name of " a " trims to "a", which has length 1, so Save stays
        // disabled.
        Button(
            onClick = { vm.save(id) },
            modifier = Modifier.weight(1f),
            enabled = !ui.working && ui.editName.trim().length >= 2 && ui.editCode.isNotBlank(),
            colors = ButtonDefaults.buttonColors(
                containerColor = RefugeAmber,
                contentColor = RefugeMidnight
            )
        ) { Text("Save") }
    }
}
