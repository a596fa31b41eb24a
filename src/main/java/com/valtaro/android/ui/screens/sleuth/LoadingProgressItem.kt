/*
 * Shows an amber progress bar spanning the full width as a single item of a lazy list.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtaro.android.ui.theme.RefugeAmber

/**
 * No progress value is passed, so the bar is indeterminate; the LazyItemScope receiver limits
 * calls to a lazy list's item blocks.
 */
@Composable
internal fun LazyItemScope.LoadingProgressItem() =
  LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = RefugeAmber)
