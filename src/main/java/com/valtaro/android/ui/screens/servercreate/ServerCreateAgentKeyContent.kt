/*
 * Shows the one-time agent key after a server is created, with a copy button and an amber action
 * button. Copying writes the key to the clipboard and then reports through the view model's
 * configHandled. The amber button runs a ServerCreateRetry built from the same view model, and is
 * disabled while the shared state says a download is running.
 */
package com.valtaro.android.ui.screens.servercreate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.CreateServerResponse
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeMidnight

@Composable
internal fun ServerCreateAgentKeyContent(
    created: CreateServerResponse,
    clipboard: ClipboardManager,
    vm: ServerCreateViewModel,
    state: State<ServerCreateState>,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SectionLabel("AGENT SETUP")
        Text(
            text = "This key is shown only now. The downloaded configuration includes it.",
            color = RefugeAsh,
            fontSize = 10.sp,
        )
        // The key is read straight from the creation response and is not stored here, so it is
        // shown only while that response is passed in.
        Text(
            text = created.agentKey,
            color = RefugeAmber,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The clipboard write runs first, so the message passed to configHandled follows a
        // completed copy.
        OutlinedButton(
            onClick = {
                clipboard.setText(AnnotatedString(created.agentKey))
                vm.configHandled("Agent key copied.")
            },
            modifier = Modifier.fillMaxWidth().height(40.dp),
        ) { serverCreateOutlinedLabel() }
        // Keyed on vm, so one ServerCreateRetry survives recompositions and is rebuilt only when a
        // different view model arrives.
        val retry = remember(vm) { ServerCreateRetry(vm) }
        // Reading state.value here makes the button recompose when downloading changes, turning it
        // off while the flag is true.
        Button(
            onClick = retry,
            modifier = Modifier.fillMaxWidth().height(40.dp),
            enabled = !state.value.downloading,
            colors = ButtonDefaults.buttonColors(
                containerColor = RefugeAmber,
                contentColor = RefugeMidnight,
            ),
        ) { ServerCreateButtonLabel(state) }
    }
}
