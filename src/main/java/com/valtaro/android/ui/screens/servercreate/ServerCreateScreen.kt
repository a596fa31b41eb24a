/*
 * Runs a two-stage Compose screen: first a form for naming a new server under a tenant, then, once
 * the view model's state holds a created result, a card with the returned agent key and config
 * actions. The typed name lives only in local saveable state, and everything else comes from the
 * view model's state. Create sends the name to viewModel.create. When configBytes in the state
 * becomes non-null, an effect opens the system save dialog. The launcher callback writes those
 * bytes and always reports the outcome back through configHandled.
 */
package com.valtaro.android.ui.screens.servercreate

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugeMonoFamily

@Composable
fun ServerCreateScreen(
    tenantSlug: String,
    onNavigateBack: () -> Unit,
    onCreated: (String) -> Unit,
    viewModel: ServerCreateViewModel = hiltViewModel(),
) {
    // Kept as a State object and read through .value so callbacks such as the launcher's onResult
    // see the configBytes current when they run, not a value captured at composition.
    val uiState = viewModel.state.collectAsState()
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current

    // rememberSaveable keeps the typed name through configuration changes such as rotation.
    var name by rememberSaveable { mutableStateOf("") }

    val trimmed = name.trim()
    // Length is checked on the trimmed text, so "  a  " trims to "a" (length 1) and fails, while
    // 80 characters pass because the range is inclusive.
    val validName = trimmed.length in 2..80

    // CreateDocument opens the system file picker for a JSON document, and the string passed to
    // launch becomes the suggested file name.
    val saveLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument("application/json"),
        onResult = { destination: Uri? ->
            val bytes = uiState.value.configBytes
            if (destination != null && bytes != null) {
                // runCatching turns any write exception, or the error raised for a missing stream,
                // into a failure, so every path ends in a configHandled call.
                runCatching {
                    // openOutputStream can return null, and the elvis then throws so the failure
                    // branch reports "Unable to open destination". The use block closes the stream
                    // after writing.
                    context.contentResolver.openOutputStream(destination, "w")?.use { stream ->
                        stream.write(bytes)
                    } ?: error("Unable to open destination")
                }.fold(
                    onSuccess = { viewModel.configHandled("valtaro.json saved.") },
                    onFailure = { err -> viewModel.configHandled(error = err.message ?: "Could not save config") },
                )
            } else {
                // A cancelled picker gives a null Uri, and it is still reported so the view model
                // hears back after each launch.
                viewModel.configHandled(error = if (destination == null) "Config save cancelled." else "Config data was unavailable.")
            }
        },
    )

    // Ask for a save location as soon as config data becomes available.
    LaunchedEffect(uiState.value.configBytes) {
        // The effect restarts only when configBytes changes, and it opens the picker only for a
        // non-null value.
        if (uiState.value.configBytes != null) saveLauncher.launch("valtaro.json")
    }

    ScreenScaffold(title = "New Server", subtitle = tenantSlug, onNavigateBack = onNavigateBack) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A non-null created result switches the screen from the form to the key display.
            val created = uiState.value.created
            if (created == null) {
                RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                    Text("Create a server", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    Text("Names can contain spaces and uppercase letters.", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp)
                    OutlinedTextField(
                        value = name,
                        onValueChange = { name = it },
                        label = { Text("Server name") },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        isError = !validName && name.isNotEmpty(),
                        supportingText = { Text("2–80 characters") },
                    )
                }
                // A blank tenantSlug keeps the button disabled even when the name is valid.
                val canSave = !uiState.value.saving && validName && tenantSlug.isNotBlank()
                Button(
                    onClick = { viewModel.create(tenantSlug, name) },
                    modifier = Modifier.fillMaxWidth().height(42.dp),
                    enabled = canSave,
                    colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight),
                ) {
                    // A spinner replaces the label while the create request is in progress.
                    if (uiState.value.saving) CircularProgressIndicator(Modifier.height(16.dp), strokeWidth = 1.5.dp)
                    else Text("Create Server", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                }
            } else {
                uiState.value.message?.let {
                    Text(it, color = onlineGreen, fontSize = 11.sp)
                }

                RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                    Text("Save this key now", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    Text("The plaintext API key is shown once. It is not stored in this screen.", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp)
                    // Shows the locally trimmed name next to the slug returned in the created
                    // result.
                    Text("Server: $trimmed (${created.serverSlug})", fontSize = 11.sp)
                    Text("Agent: ${created.agentSlug}", fontSize = 11.sp)
                    Text(
                        created.agentKey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = refugeMonoFamily,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                        // Copies the key to the system clipboard, then calls copied so the view
                        // model can update its state.
                        OutlinedButton(onClick = {
                            clipboard.setText(AnnotatedString(created.agentKey))
                            viewModel.copied()
                        }) { Text("Copy key", fontSize = 10.sp) }
                        // Disabled while a download is in progress, so the config cannot be
                        // requested twice at once.
                        Button(
                            enabled = !uiState.value.downloading,
                            onClick = { viewModel.prepareConfigDownload() },
                        ) { Text("Save valtaro.json", fontSize = 10.sp) }
                    }
                }

                // Hands the new server's slug to the caller for navigation.
                Button(
                    onClick = { onCreated(created.serverSlug) },
                    modifier = Modifier.fillMaxWidth().height(42.dp),
                ) { Text("Open Server") }
            }

            // Errors show below both stages, covering both create failures and config save
            // outcomes.
            uiState.value.error?.let { message ->
                Text(message, color = refugeBlood, fontSize = 11.sp)
            }
        }
    }
}
