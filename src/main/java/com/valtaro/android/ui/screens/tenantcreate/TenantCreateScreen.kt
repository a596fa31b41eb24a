/*
 * Shows a single name form that creates an outpost through `TenantCreateViewModel`. The name is
 * checked locally, and the create button stays off while the name is invalid or a save is in
 * progress. Once the view model's state carries a created slug, the slug is passed to
 * `onTenantCreated`.
 */
package com.valtaro.android.ui.screens.tenantcreate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood

/** New outpost form; once the server returns its slug, [onTenantCreated] moves on to server creation. */
@Composable
fun TenantCreateScreen(
    onNavigateBack: () -> Unit,
    onTenantCreated: (String) -> Unit,
    viewModel: TenantCreateViewModel = hiltViewModel(),
) {
    val state = viewModel.state.collectAsState()
    // `rememberSaveable` keeps the typed name across configuration changes.
    val name = rememberSaveable { mutableStateOf("") }
    // Same rule as the view model: 2 to 80 characters after trimming.
    val valid = name.value.trim().length in 2..80
    // Keyed on `createdSlug`, so the callback fires once per new slug and does nothing while it is
    // null.
    LaunchedEffect(state.value.createdSlug) { state.value.createdSlug?.let(onTenantCreated) }

    ScreenScaffold(title = "New Outpost", onNavigateBack = onNavigateBack) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            RefugeCardSimple(modifier = Modifier.fillMaxWidth()) { TenantCreateFormContent(valid, name) }
            Button(
                onClick = { viewModel.create(name.value) },
                modifier = Modifier.fillMaxWidth().height(42.dp),
                enabled = valid && !state.value.saving,
            ) { TenantCreateButtonLabel(state) }
            state.value.error?.let { Text(it, color = RefugeBlood, fontSize = 11.sp) }
        }
    }
}

/**
 * The counter shows the untrimmed length. For example, "  a " fails the trimmed check, so the hint
 * "2–80 characters" appears in red. An empty name shows "0/80" in ash.
 */
@Composable
internal fun NameSupportingText(valid: Boolean, name: MutableState<String>) {
    Text(
        if (name.value.isEmpty() || valid) "${name.value.length}/80" else "2–80 characters",
        color = if (name.value.isNotEmpty() && !valid) RefugeBlood else RefugeAsh,
        fontSize = 10.sp,
    )
}
