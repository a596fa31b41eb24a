/*
 * Renders only a Cancel text button that calls the caller's onDismiss callback when pressed.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ShopWaypointDialogContent(
    onDismiss: () -> Unit
) {
    TextButton(
        onClick = onDismiss
    ) {
        Text("Cancel")
    }
}
