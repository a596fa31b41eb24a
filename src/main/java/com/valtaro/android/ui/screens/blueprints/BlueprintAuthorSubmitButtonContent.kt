/*
 * Fills the row inside the create-draft button, showing a small spinner while the create action
 * runs and the button label otherwise.
 */
package com.valtaro.android.ui.screens.blueprints

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.refugeMidnight

internal class BlueprintAuthorSubmitButtonContent(
    private val ui: BlueprintMarketUiState,
) {
@Composable
internal fun RowScope.BlueprintAuthorSubmitButtonContent() {
    // The literal "create" marks the create action as running, and any other value shows the
    // label.
    if (ui.authorWorkingId == "create") {
        CircularProgressIndicator(Modifier.size(15.dp), strokeWidth = 2.dp, color = refugeMidnight)
    } else {
        Text("CREATE DRAFT")
    }
}
}
