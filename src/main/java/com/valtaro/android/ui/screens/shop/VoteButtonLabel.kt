/*
 * Renders the VOTE caption for a row button in small bold text, amber while the vote card is shown
 * and ash otherwise.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh

/**
 * showVoteCard is fixed for each instance, so the colour changes only when a new label is built
 * with the updated flag.
 */
internal class VoteButtonLabel(private val showVoteCard: Boolean) {
    @androidx.compose.runtime.Composable
    operator fun androidx.compose.foundation.layout.RowScope.invoke() {
        Text(
            text = "VOTE", 
            color = if (showVoteCard) RefugeAmber else RefugeAsh, 
            fontSize = 10.sp, 
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
        )
    }
}
