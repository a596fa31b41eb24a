/*
 * Supplies the label for the custom plugin dialog's button, drawn inside the button's RowScope.
 */
package com.valtaro.android.ui.screens.lua

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CustomPluginDialogButtonLabel(
    private val validating: Boolean
) {
    @Composable()
    operator fun RowScope.invoke() {
      // Only the small spinner shows while validating, so the text is hidden until validation
      // ends.
      if (validating) {
        CircularProgressIndicator(
            modifier = Modifier.size(15.dp),
            strokeWidth = 2.dp,
        )
      } else {
        Text("VALIDATE SOURCE")
      }
    }
  }
