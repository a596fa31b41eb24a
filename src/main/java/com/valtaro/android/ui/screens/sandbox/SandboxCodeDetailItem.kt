/*
 * Renders one sandbox code as a list item inside a card, with its raw text and two actions below
 * it. Both actions read the caller's working flag from the UI state, so they recompose and become
 * disabled together while it is true. Copying touches two places: the clipboard and the view
 * model's counted download for the given public id. Import only raises a boolean that the caller
 * supplies and watches, so the import flow stays outside this card.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.SandboxCode
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Card showing the sandbox code. The copy action writes the code to the
 * clipboard and records a counted download; the second action opens the
 * import flow.
 */
@Composable
internal fun LazyItemScope.SandboxCodeDetailItem(
    code: SandboxCode,
    clip: ClipboardManager,
    vm: SandboxCodeDetailViewModel,
    publicId: String,
    ui: State<SandboxCodeDetailUiState>,
    importState: MutableState<Boolean>,
) {
    RefugeCardSimple(
        Modifier.fillMaxWidth(),
    ) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text(
                text = "SANDBOXCODE",
                color = refugeAmber,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
            )
            // The full code string is printed in monospace with no truncation, so long codes wrap
            // inside the card's width.
            Text(
                text = code.code,
                color = refugeBone,
                fontSize = 9.sp,
                fontFamily = FontFamily.Monospace,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The clipboard is written before the download is counted, so the text is copied
                // whatever the count call then does; the public id comes in as a parameter
                // separate from the code object.
                Button(
                    onClick = {
                        clip.setText(AnnotatedString(code.code))
                        vm.countedDownload(publicId)
                    },
                    enabled = !ui.value.working,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = refugeAmber,
                        contentColor = refugeMidnight,
                    ),
                ) {
                    Text("COPY CODE", fontSize = 9.sp, fontWeight = FontWeight.Bold)
                }
                // This button only ever sets the flag to true and never sets it back to false, so
                // resetting it is up to whoever holds the state.
                OutlinedButton(
                    onClick = { importState.value = true },
                    enabled = !ui.value.working,
                ) {
                    Text("IMPORT ITEM", fontSize = 9.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
