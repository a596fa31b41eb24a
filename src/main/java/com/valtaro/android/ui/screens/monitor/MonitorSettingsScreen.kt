package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBlood

/** Hosted serverconfig properties of a monitored server: editable ones as fields, the rest read-only. */
@Composable
fun MonitorSettingsScreen(
    tenantSlug: String,
    serverSlug: String,
    onBack: () -> Unit,
    viewModel: MonitorSettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    LaunchedEffect(tenantSlug, serverSlug) { viewModel.load(tenantSlug, serverSlug) }

    ScreenScaffold(
        title = "Monitor settings",
        subtitle = serverSlug,
        onNavigateBack = onBack,
        actions = {
            TextButton(
                onClick = { viewModel.save(tenantSlug, serverSlug) },
                enabled = state.settings != null && !state.isSaving,
            ) { Text(if (state.isSaving) "SAVING…" else "SAVE") }
        },
    ) {
        when {
            state.isLoading && state.settings == null -> LoadingState("Loading monitor settings…")
            state.settings == null -> ErrorState(state.error ?: "Monitor settings unavailable") {
                viewModel.load(tenantSlug, serverSlug)
            }
            else -> LazyColumn(
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxSize(),
            ) {
                state.successMessage?.let { message -> item { Text(message, color = OnlineGreen, fontSize = 12.sp) } }
                state.error?.let { message -> item { Text(message, color = RefugeBlood, fontSize = 12.sp) } }
                items(state.properties, key = { it.name }) { property ->
                    if (property.editable) {
                        OutlinedTextField(
                            value = property.value,
                            onValueChange = { viewModel.edit(property.name, it) },
                            label = { Text(property.name) },
                            singleLine = true,
                            visualTransformation = if (property.secret) PasswordVisualTransformation() else VisualTransformation.None,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    } else {
                        DataRow(property.name, if (property.secret) "••••" else property.value)
                    }
                }
                if (state.properties.isEmpty()) {
                    item { Text("No properties reported by the monitor.", color = RefugeAmber, fontSize = 12.sp) }
                }
            }
        }
    }
}
