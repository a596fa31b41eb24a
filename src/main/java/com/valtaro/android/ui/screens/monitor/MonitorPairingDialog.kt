/*
 * Shows a modal dialog that asks the view model for a one-time pairing code as soon as it enters
 * composition. It then renders one of three states from the view model's collected UI state:
 * generating, failed, or ready. The fields isPairing, error and pairCode are checked in that
 * order, so a running request hides any older code, and an error hides a code. Every way of
 * closing the dialog calls clearPairCode before onDismiss. Back presses and outside taps are
 * ignored while a request is in flight.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel

@Composable
fun MonitorPairingDialog(
    tenant: String,
    server: String,
    viewModel: MonitorViewModel,
    onDismiss: () -> Unit
) {
    // collectAsState recomposes the dialog on each new state the view model emits, and the content
    // and button slots all read this value.
    val uiState by viewModel.uiState.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the request is made once when the dialog enters composition rather than on
    // every recomposition. If tenant or server change while the dialog is shown, no new request is
    // made.
    LaunchedEffect(Unit) {
        viewModel.requestPairCode(tenant, server)
    }

    AlertDialog(
        onDismissRequest = {
            if (!uiState.isPairing) {
                // Clearing before dismissing leaves the view model holding no code once the dialog
                // is gone, which matches every other exit path.
                viewModel.clearPairCode()
                onDismiss()
            }
        },
        title = {
            Text(
                text = "Pair with Bot",
                fontSize = 18.sp
            )
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Branch order decides what shows: with isPairing true and an old pairCode still
                // set, only the spinner appears, and an error outranks a code. If none of the
                // three is set, the column renders nothing.
                when {
                    uiState.isPairing -> {
                        Spacer(modifier = Modifier.height(16.dp))
                        CircularProgressIndicator(
                            modifier = Modifier.size(32.dp),
                            color = refugeAmber,
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = "Generating code...",
                            color = refugeAsh,
                            fontSize = 12.sp
                        )
                    }
                    uiState.error != null -> {
                        Spacer(modifier = Modifier.height(8.dp))
                        // The elvis fallback is needed because uiState is a delegated property,
                        // which Kotlin cannot smart-cast even after the null check above.
                        Text(
                            text = uiState.error ?: "Error",
                            color = refugeBlood,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    uiState.pairCode != null -> {
                        Text(
                            text = "Enter this one-time code in the ValtaRo Monitor pairing screen. " +
                                "It grants hosted settings, backups, announcements, and managed lifecycle controls " +
                                "and expires in 10 minutes.",
                            color = refugeAsh,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Lets the user long-press and select the code by hand, as an alternative
                        // to the copy button.
                        SelectionContainer {
                            Text(
                                text = uiState.pairCode ?: "",
                                color = refugeAmber,
                                fontSize = 28.sp,
                                fontFamily = FontFamily.Monospace
                            )
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                        Button(
                            onClick = {
                                uiState.pairCode?.let {
                                    clipboardManager.setText(AnnotatedString(it))
                                }
                            },
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = refugeAmber,
                                contentColor = refugeMidnight
                            )
                        ) {
                            Text("Copy Code", fontSize = 12.sp)
                        }
                    }
                }
            }
        },
        confirmButton = {
            if (!uiState.isPairing && uiState.error == null) {
                // Done appears whenever no request is running and there is no error, including the
                // case where no code has been set.
                TextButton(onClick = {
                    viewModel.clearPairCode()
                    onDismiss()
                }) {
                    Text("Done", color = refugeAmber, fontSize = 13.sp)
                }
            }
            if (uiState.error != null) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Retry calls requestPairCode again with the same tenant and server, and the
                    // dialog stays open to render whatever state follows.
                    TextButton(onClick = {
                        viewModel.requestPairCode(tenant, server)
                    }) {
                        Text("Retry", color = refugeAmber, fontSize = 13.sp)
                    }
                    TextButton(onClick = {
                        viewModel.clearPairCode()
                        onDismiss()
                    }) {
                        Text("Close", color = refugeAsh, fontSize = 13.sp)
                    }
                }
            }
        },
        dismissButton = {
            if (uiState.isPairing) {
                // Cancel is the only way out while a request runs, because onDismissRequest
                // ignores dismissal during that time.
                TextButton(onClick = {
                    viewModel.clearPairCode()
                    onDismiss()
                }) {
                    Text("Cancel", color = refugeAsh, fontSize = 13.sp)
                }
            }
        },
        containerColor = refugePanel,
        titleContentColor = refugeBone,
        textContentColor = refugeBone.copy(alpha = 0.85f),
        shape = RoundedCornerShape(16.dp)
    )
}
