package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.valtaro.android.data.model.SandboxCode
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

/**
 * Content of the vote button: a thumb icon highlighted when the code is
 * already voted, followed by the matching label.
 */
@Composable
internal fun RowScope.VoteButtonContent(code: SandboxCode) {
    // No content description, because the text next to it already names the action.
    Icon(
        imageVector = Icons.Filled.ThumbUp,
        contentDescription = null,
        tint = if (code.voted) refugeAmber else refugeAsh,
    )
    // The leading space separates the label from the icon.
    Text(if (code.voted) " REMOVE VOTE" else " UPVOTE")
}
