package com.valtaro.android.ui.screens.tenantcreate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAsh

@Composable
internal fun TenantCreateFormContent(
    valid: Boolean,
    name: MutableState<String>,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            "An outpost groups servers, members, permissions, donors, and plugins.",
            color = RefugeAsh,
            fontSize = 11.sp,
        )
        // The field shows as an error only when something has been typed and valid is false. For
        // example, "" with valid false is not flagged, but "a" with valid false is.
        OutlinedTextField(
            value = name.value,
            // Input longer than 80 characters is ignored.
            onValueChange = { if (it.length <= 80) name.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Outpost name") },
            supportingText = { NameSupportingText(valid, name) },
            isError = name.value.isNotEmpty() && !valid,
            singleLine = true,
        )
    }
}
