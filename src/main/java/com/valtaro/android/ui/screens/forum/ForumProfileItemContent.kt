/*
 * Renders one tappable entry of a forum profile activity list, picking the entry by position from
 * the list it is given. Tapping the row passes that activity to the view model's
 * openProfileActivity. Both the icon and the action label depend on whether the type is exactly
 * "reply"; any other value is shown as topic creation.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.Topic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.ForumProfileActivity
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone

// One row of the forum profile activity list: icon, topic title, action and date.
@Composable
fun LazyItemScope.ForumProfileItemContent(
    items: List<ForumProfileActivity>,
    index: Int,
    vm: ForumViewModel
) {
    // Indexing throws if index falls outside items, so the caller must pass a position that is
    // valid in that same list.
    val activity: ForumProfileActivity = items[index]
    // Because clickable comes before padding, the tap target includes the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { vm.openProfileActivity(activity) }
            .padding(horizontal = 12.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null contentDescription, so accessibility services skip it and rely on
        // the label text.
        Icon(
            imageVector = if (activity.type == "reply") Icons.Filled.ChatBubble else Icons.Filled.Topic,
            contentDescription = null,
            modifier = Modifier.size(17.dp),
            tint = RefugeAmber
        )
        Spacer(Modifier.width(9.dp))
        // A weight of 1f gives this column the width left after the icon and date, so a long title
        // is cut with an ellipsis instead of pushing the date off.
        Column(modifier = Modifier.weight(1f)) {
            // isBlank also catches whitespace-only titles, not just empty ones.
            Text(
                text = if (activity.topicTitle.isBlank()) "Forum topic" else activity.topicTitle,
                color = RefugeBone,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Since this uses the same check as the icon, icon and label always agree.
            Text(
                text = if (activity.type == "reply") "Replied" else "Created topic",
                color = RefugeAsh,
                fontSize = 10.sp
            )
        }
        // take(10) keeps the first ten characters, which is the date part of an ISO-8601 style
        // timestamp; shorter strings are shown whole.
        Text(
            text = activity.createdAtUtc.take(10),
            color = RefugeAsh,
            fontSize = 9.sp
        )
    }
}
