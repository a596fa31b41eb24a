/*
 * Shows one "Prefab name" export field bound to a caller-owned string state, cleaning the text on
 * each change.
 */
package com.valtaro.android.ui.screens.prefab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class PrefabNameItem(
    private val name: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content() {
        ConfigExportField(
            "Prefab name",
            name.value,
            remember { { it: String -> name.value = it.filter { c -> c.isLetterOrDigit() || c == '_' || c == '-' } } },
        )
    }
}
