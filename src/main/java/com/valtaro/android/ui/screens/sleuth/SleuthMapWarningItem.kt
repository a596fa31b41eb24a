/*
 * Shows the screen state's map warning as small amber text in a lazy list item; when the warning
 * is null, the item shows an empty string rather than disappearing.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.RefugeAmber

internal class SleuthMapWarningItem(
    private val state: SleuthUiState
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Text(
            text = state.mapWarning.orEmpty(),
            color = RefugeAmber,
            fontSize = 10.sp
        )
    }
}
