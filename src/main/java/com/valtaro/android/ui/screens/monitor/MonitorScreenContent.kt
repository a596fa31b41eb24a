/*
 * Renders the monitor screen body by choosing one of four branches from the current
 * MonitorUiState: a full-screen spinner, an error panel with retry, an unpaired prompt, or the
 * tabbed monitor. Every read goes through uiState.value, so a state change recomposes the chosen
 * branch. Actions either call MonitorViewModel directly with the captured tenant and server slugs,
 * or only set one of the shared MutableState flags. Stop, restart, unpair and pairing therefore
 * take effect only after another part of the screen reads those flags.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LinkOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight

/**
 * Composable object that renders one of four mutually exclusive monitor states. The
 * MutableState holders let the tab callbacks raise dialogs that are rendered elsewhere.
 */
internal class MonitorScreenContent(
    private val tenantSlug: String,
    private val serverSlug: String,
    private val viewModel: MonitorViewModel,
    private val uiState: State<MonitorUiState>,
    private val showPairingDialog: MutableState<Boolean>,
    private val disruptiveAction: MutableState<String?>,
    private val showUnpairConfirm: MutableState<Boolean>
) {
    /**
     * The operator form lets callers invoke an instance as a composable, for example content(),
     * instead of calling a named method.
     */
    @Composable
    operator fun invoke() {
        // Arm order matters because when picks the first true condition. Example: with isLoading
        // true, a paired status present and no error, the first three arms fail and the tabs stay
        // visible during a reload instead of being replaced by a spinner.
        when {
                    // The spinner appears only before any status has arrived. Once a status
                    // exists, loading never blanks the screen.
                    uiState.value.isLoading && uiState.value.status == null -> {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(
                                color = RefugeAmber,
                                strokeWidth = 2.dp,
                            )
                        }
                    }

                    // This arm is reached only when the first arm failed. Combined with a null
                    // status, that means loading has finished. An error that arrives after a
                    // status already exists does not show this panel; the unpaired or tabs arm
                    // renders instead.
                    uiState.value.error != null && uiState.value.status == null -> {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    text = "MONITOR UNAVAILABLE",
                                    color = RefugeAmber,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Black,
                                    letterSpacing = 2.5.sp,
                                )
                                Spacer(Modifier.height(12.dp))
                                // The branch condition already guarantees that error is non-null
                                // within this composition, so the empty-string fallback only
                                // satisfies the String parameter type.
                                Text(
                                    text = uiState.value.error ?: "",
                                    color = RefugeBone,
                                    fontSize = 12.sp,
                                )
                                Spacer(Modifier.height(24.dp))
                                // Retry repeats the same load with the captured slugs. The
                                // resulting state change drives recomposition back through the
                                // when above.
                                Button(
                                    onClick = { viewModel.load(tenantSlug, serverSlug) },
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = RefugeAmber,
                                        contentColor = RefugeMidnight,
                                    ),
                                ) {
                                    Text("RETRY", fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                                }
                            }
                        }
                    }

                    // The comparison with false matters because a null status makes status?.paired
                    // evaluate to null, not false. So a null status with no loading and no error
                    // skips this arm and reaches the tabs with a null status.
                    uiState.value.status?.paired == false -> {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                modifier = Modifier.padding(32.dp),
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.LinkOff,
                                    contentDescription = null,
                                    modifier = Modifier.size(48.dp),
                                    tint = RefugeAsh,
                                )
                                Spacer(Modifier.height(16.dp))
                                Text(
                                    text = "NOT PAIRED",
                                    color = RefugeBone,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Black,
                                    letterSpacing = 2.5.sp,
                                )
                                Spacer(Modifier.height(8.dp))
                                Text(
                                    text = "Generate a pairing code to connect the ValtaRo agent to this server.",
                                    color = RefugeAsh,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center,
                                )
                                Spacer(Modifier.height(24.dp))
                                // Pressing the button only raises showPairingDialog; no view model
                                // call happens here. The button cannot be pressed while isPairing
                                // is true.
                                Button(
                                    onClick = { showPairingDialog.value = true },
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = RefugeAmber,
                                        contentColor = RefugeMidnight,
                                    ),
                                    enabled = !uiState.value.isPairing,
                                ) {
                                    // While pairing is in progress, a small spinner in the content
                                    // colour sits before the label. The 8dp spacer separates the
                                    // two, and both disappear once isPairing clears.
                                    if (uiState.value.isPairing) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(16.dp),
                                            color = RefugeMidnight,
                                            strokeWidth = 2.dp,
                                        )
                                        Spacer(Modifier.width(8.dp))
                                    }
                                    Text("PAIR", fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                                }
                            }
                        }
                    }

                    else -> {
                        // Covers a paired status and also a null status with no loading or error.
                        // Start and refresh calls go straight to the view model. Stop and restart
                        // only write "stop" or "restart" into disruptiveAction, and unpair only
                        // sets showUnpairConfirm, so those actions wait on handling elsewhere.
                        // selectTab is passed as a function reference, so tab changes skip the
                        // slugs.
                        MonitorTabs(
                            state = uiState.value,
                            tenantSlug = tenantSlug,
                            serverSlug = serverSlug,
                            onSelectTab = viewModel::selectTab,
                            onStart = { viewModel.start(tenantSlug, serverSlug) },
                            onStop = { disruptiveAction.value = "stop" },
                            onRestart = { disruptiveAction.value = "restart" },
                            onUnpair = { showUnpairConfirm.value = true },
                            onRefreshConsole = { viewModel.refreshConsole(tenantSlug, serverSlug) },
                            onLoadPorts = { viewModel.loadPorts(tenantSlug, serverSlug) },
                        )
                    }
        }
    }
}
