/*
 * Chooses the vote button's text based on whether the user has already picked any options.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.valtaro.android.data.model.ForumPoll

/* Label of the poll's vote button. */
internal class PollSubmitLabel(
    private val poll: ForumPoll
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // An empty myOptionIds means no earlier vote.
        Text(if (poll.myOptionIds.isEmpty()) "Submit vote" else "Update vote")
    }
}
