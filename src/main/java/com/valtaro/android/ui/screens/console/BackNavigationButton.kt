package com.valtaro.android.ui.screens.console

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Back navigation button of the top app bar; invokes [onNavigateBack] when clicked.
 */
internal class BackNavigationButton(
    private val onNavigateBack: () -> Unit
) {
    @Composable
    fun Content() {
        // The content description "Back" is what accessibility services announce for this
        // icon-only button.
        IconButton(
            onClick = onNavigateBack,
            content = { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
        )
    }
}
