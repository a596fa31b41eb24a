package com.valtaro.android.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Loading view with a caption; the same spinner and midnight backdrop as [LoadingState].
 */
@Composable
fun LoadingView(
    message: String = "Loading...",
    modifier: Modifier = Modifier,
) {
    LoadingState(message = message, modifier = modifier)
}
