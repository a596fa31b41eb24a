/*
 * Shows the code of a sandbox entry as an editable monospaced text field inside a lazy list item.
 * The field displays ui.editCode and sends each change to the view model under the "code" key, so
 * the text on screen changes only when the view model publishes new state.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.SandboxCodeField(
    ui: SandboxCodeDetailUiState,
    vm: SandboxCodeDetailViewModel,
) {
    // Monospace at 10 sp keeps characters of code in even columns. The minimum height of 100 dp
    // keeps the box several lines tall even when the code is empty.
    OutlinedTextField(
        value = ui.editCode,
        onValueChange = { vm.edit("code", it) },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 100.dp),
        textStyle = LocalTextStyle.current.copy(
            fontFamily = FontFamily.Monospace,
            fontSize = 10.sp
        ),
        label = { Text("Code") }
    )
}
