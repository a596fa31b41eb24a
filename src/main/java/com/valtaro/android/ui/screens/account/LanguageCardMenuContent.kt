package com.valtaro.android.ui.screens.account

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// One menu entry per supported language; picking one closes the menu and applies the language.
@Composable
fun ColumnScope.LanguageCardMenuContent(vm: AccountViewModel, expanded: MutableState<Boolean>) {
    // Entries are (code, label) pairs: the menu shows the label, but the view model receives the
    // code. The menu closes before the language is applied.
    SUPPORTED_LANGUAGES.forEach { (code, label) ->
        DropdownMenuItem(
            text = { Text(label) },
            onClick = {
                expanded.value = false
                vm.setLanguage(code)
            }
        )
    }
}
