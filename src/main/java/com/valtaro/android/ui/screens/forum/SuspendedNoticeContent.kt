/*
 * Shows a small notice that forum posting is suspended, either indefinitely or until a given time.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeBone

/** Composable notice shown while forum posting is suspended. */
@Composable
internal fun SuspendedNoticeContent(until: String?) {
    // A null, empty or whitespace-only until selects the indefinite wording.
    Text(
        text = if (until.isNullOrBlank()) {
            "Your forum posting access is suspended indefinitely."
        } else {
            // Keeps the first 16 characters and swaps T for a space, so "YYYY-MM-DDThh:mm:ss"
            // becomes "YYYY-MM-DD hh:mm"; shorter strings are kept whole.
            val suspendedUntil = until.take(16).replace('T', ' ')
            "Your forum posting access is suspended until $suspendedUntil UTC."
        },
        modifier = Modifier
            .padding(horizontal = 12.0f.dp, vertical = 7.0f.dp),
        color = RefugeBone,
        fontSize = 11.0f.sp
    )
}
