/*
 * Edits the name of a sandbox entry in a full-width text field within a lazy list item, feeding
 * each change to the view model under the "name" key. The Save button enables only when this name
 * has at least two characters after trimming.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.SandboxNameField(
    ui: SandboxCodeDetailUiState,
    vm: SandboxCodeDetailViewModel,
) {
    OutlinedTextField(
        value = ui.editName,
        onValueChange = { vm.edit("name", it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Name") }
    )
}
