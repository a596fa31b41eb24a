/*
 * Renders the field and popup of a language dropdown: a read-only text field shows the current
 * selection from AccountState, and the popup lists the choices from LanguageCardMenuContent. Both
 * share the expanded flag, which drives the popup's visibility and the trailing arrow icon.
 */
package com.valtaro.android.ui.screens.account

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.LanguageCardFieldContent(
    state: AccountState,
    expanded: MutableState<Boolean>,
    vm: AccountViewModel
) {
    // Show the language's display name, falling back to the raw code if it is not in the list.
    val label: String = SUPPORTED_LANGUAGES.find {
        it.first == state.selectedLanguage
    }?.second ?: state.selectedLanguage
    // menuAnchor positions the popup against this field; with readOnly and an empty onValueChange,
    // the text changes only through state.
    OutlinedTextField(
        value = label,
        onValueChange = {},
        modifier = Modifier.fillMaxWidth().menuAnchor(),
        readOnly = true,
        label = { Text("Language") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        singleLine = true
    )
    // Dismissing the popup clears the shared flag, so the arrow icon resets too.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = {
            expanded.value = false
        }
    ) {
        // Each item clears expanded before calling setLanguage, so a pick always closes the popup.
        LanguageCardMenuContent(vm, expanded)
    }
}
