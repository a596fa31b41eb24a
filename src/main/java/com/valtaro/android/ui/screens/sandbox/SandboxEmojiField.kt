/*
 * Edits the emoji of a sandbox entry in a full-width text field inside a lazy list item. The field
 * displays ui.editEmoji and sends each change to the view model under the "emoji" key.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.SandboxEmojiField(
    ui: SandboxCodeDetailUiState,
    vm: SandboxCodeDetailViewModel,
) {
    OutlinedTextField(
        value = ui.editEmoji,
        onValueChange = { vm.edit("emoji", it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Emoji") }
    )
}
