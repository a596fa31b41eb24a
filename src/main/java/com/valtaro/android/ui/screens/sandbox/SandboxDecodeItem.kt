/*
 * Renders the decode and import section: a monospace text field bound to the view model's
 * decodeInput, and three buttons that all act on that same text. The field writes through
 * setDecodeInput, so new text appears only once the view model updates ui. Decode runs inside the
 * view model, while copy and import hand the text to callbacks from the caller.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAmber

@Composable
internal fun LazyItemScope.SandboxDecodeItem(
    ui: SandboxMarketUiState,
    vm: SandboxMarketViewModel,
    copy: (String) -> Unit,
    importAction: (String) -> Unit,
) {
        Text("DECODE OR IMPORT", color = RefugeAmber, fontSize = 9.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = ui.decodeInput,
            onValueChange = vm::setDecodeInput,
            modifier = Modifier.fillMaxWidth().heightIn(min = 75.dp),
            textStyle = LocalTextStyle.current.copy(fontSize = 10.sp, fontFamily = FontFamily.Monospace),
            placeholder = { Text("Paste Refuge patch code or JSON frames…", fontSize = 9.sp) },
            colors = sbFields(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Enabled only when the input is not blank and ui.working is false, so no decode
            // starts while the state reports work in progress.
            Button(
                onClick = { vm.decode() },
                enabled = !ui.working && ui.decodeInput.isNotBlank(),
            ) { Text("DECODE LOCAL", fontSize = 9.sp) }
            // Copy and import check only for non-blank input and stay enabled while work is in
            // progress.
            OutlinedButton(
                onClick = { copy(ui.decodeInput) },
                enabled = ui.decodeInput.isNotBlank(),
            ) { Text("COPY", fontSize = 9.sp) }
            OutlinedButton(
                onClick = { importAction(ui.decodeInput) },
                enabled = ui.decodeInput.isNotBlank(),
            ) { Text("IMPORT", fontSize = 9.sp) }
        }
}
