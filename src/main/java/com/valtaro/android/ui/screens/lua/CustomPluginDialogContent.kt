/*
 * Builds the custom plugin dialog's save button. A click calls onSave with five values in this
 * order: the cleaned slug, the trimmed name, the trimmed author, the untrimmed source and the
 * enabled flag. The MutableState values are read at click time, not when the button is built.
 */
package com.valtaro.android.ui.screens.lua

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

  internal class CustomPluginDialogContent (
    private val onSave: (
    String,
    String,
    String,
    String,
    Boolean,
  ) -> Unit,
    private val cleanSlug: String,
    private val valid: Boolean,
    private val validating: Boolean,
    private val name: MutableState<String>,
    private val author: MutableState<String>,
    private val source: MutableState<String>,
    private val enabled: MutableState<Boolean>,
  ) {
    @Composable
    operator fun invoke() {
      // The button can be clicked only when valid is true and validating is false, and its label
      // uses the same validating flag.
      Button(
          onClick = {
              onSave(
                  cleanSlug,
                  name.value.trim(),
                  author.value.trim(),
                  source.value,
                  enabled.value,
              )
          },
          enabled = valid && !validating,
      ) { with(CustomPluginDialogButtonLabel(validating)) { invoke() } }
    }
  }
