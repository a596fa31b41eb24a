/*
 * Lays out a chat summary as a column of labelled rows: the day window, total messages, busiest
 * and quietest hours, then optional per-day, top-chatter and hourly lists. It ends with a cap
 * notice and an empty-state message when they apply.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ChatSummaryResponse
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

@Composable
internal fun ColumnScope.ChatSectionContent(chat: ChatSummaryResponse) {
    Text(
        text = "${chat.days}-day window",
        color = refugeAsh,
        fontSize = 9.sp
    );
    MetricLine(
        label = "Messages",
        value = fmt(chat.total),
        color = accentCyan
    );
    // Single-digit hours are zero-padded, so hour 7 shows as "07:00 UTC" and 14 stays "14:00 UTC";
    // values of three or more digits pass through unchanged.
    MetricLine("Busiest hour", "${chat.busiestHour.toString().padStart(2, '0')}:00 UTC", refugeAmber);
    MetricLine("Quietest hour", "${chat.quietestHour.toString().padStart(2, '0')}:00 UTC", refugeAsh);
    if (!chat.perDay.isEmpty()) {
        Text(
            text = "Recent volume",
            modifier = Modifier.padding(top = 6.dp),
            color = refugeAsh,
            fontSize = 10.sp,
            letterSpacing = 0.8.sp
        );
        // Shows only the final 14 entries in list order; a list of 20 shows its 7th through 20th
        // entries, and a shorter list shows in full.
        for (entry in chat.perDay.takeLast(14)) {
            MetricLine(entry.date, fmt(entry.count), refugeBone);
        }
    }
    // Only the header is guarded here; the row loop below runs zero times on an empty list, so no
    // rows ever appear without this header.
    if (!chat.topChatters.isEmpty()) {
        Text(
            text = "Top chatters",
            modifier = Modifier.padding(top = 6.dp),
            color = refugeAsh,
            fontSize = 10.sp,
            letterSpacing = 0.8.sp
        );
    }
    // Caps the list at its first ten entries in the order received.
    for (entry in chat.topChatters.take(10)) {
        // Senders without a display name fall back to their platform id
        MetricLine(entry.name.ifBlank { entry.platformId }, fmt(entry.count), refugeAmber);
    }
    if (!chat.byHour.isEmpty()) {
        Text(
            text = "Hourly volume · UTC",
            modifier = Modifier.padding(top = 6.dp),
            color = refugeAsh,
            fontSize = 10.sp,
            letterSpacing = 0.8.sp
        );
        // Unlike the per-day and top-chatter lists, every hourly entry is rendered with no limit.
        for (entry in chat.byHour) {
            MetricLine("${entry.hour.toString().padStart(2, '0')}:00", fmt(entry.count), accentCyan);
        }
    }
    // Shown whenever the response reports it was capped, in addition to any rows already drawn
    // above.
    if (chat.capped) {
        Text(
            text = "Chat results hit the service cap.",
            color = refugeAmber,
            fontSize = 10.sp
        );
    }
    // Requires both a zero total and no chatters; a zero total alongside listed chatters still
    // suppresses this message, and the per-day and hourly lists are not checked.
    if (chat.total == 0 && chat.topChatters.isEmpty()) {
        EmptyInline("No chat activity returned.");
    }
}
