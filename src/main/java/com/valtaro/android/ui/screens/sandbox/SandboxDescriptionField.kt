/*
 * Edits the description of a sandbox entry in a full-width text field within a lazy list item. The
 * field displays ui.editDescription and sends each change to the view model under the
 * "description" key.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.SandboxDescriptionField(
    ui: SandboxCodeDetailUiState,
    vm: SandboxCodeDetailViewModel,
) {
    OutlinedTextField(
        value = ui.editDescription,
        onValueChange = { vm.edit("description", it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Description") }
    )
}
