/*
 * Shows the submit label: Save when editing and Post otherwise, in refugeAmber when submission is
 * allowed and refugeAsh when it is not.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

@Composable
private fun RowScope.ForumSubmitLabel(isEdit: Boolean, canSubmit: Boolean) {
    Text(if (isEdit) "Save" else "Post", color = if (canSubmit) refugeAmber else refugeAsh)
}
