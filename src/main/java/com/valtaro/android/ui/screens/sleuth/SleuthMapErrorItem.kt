/*
 * Shows the screen state's map error as small red text in a lazy list item; when the error is
 * null, the item shows an empty string rather than disappearing.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.RefugeBlood

internal class SleuthMapErrorItem(
    private val state: SleuthUiState
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        Text(
            text = state.mapError.orEmpty(),
            color = RefugeBlood,
            fontSize = 10.sp
        )
    }
}
