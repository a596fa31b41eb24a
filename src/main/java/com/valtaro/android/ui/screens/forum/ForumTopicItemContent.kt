/*
 * Renders the header block of one forum topic inside a lazy list: the author row, tags, body,
 * signature, poll, accepted answer, reactions and watch toggle, status messages, and finally the
 * reply count. The class holds the topic, the view model, the shared screen state and a mutable
 * holder for a pending poll-close confirmation. Because the composable reads uiState.value during
 * composition, any change to canModerate, error or actionMessage recomposes it. Most user actions
 * call ForumViewModel methods directly, but closing a poll only stores the poll id in
 * confirmClosePoll. The postingSuspended flag disables voting, reacting and watching.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.ForumTopic
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugePanel
import java.util.Locale

/**
 * confirmClosePoll is shared with the caller: null means no confirmation is pending, and a poll id
 * means the close button for that poll was pressed.
 */
internal class ForumTopicItemContent(
    private val topic: ForumTopic,
    private val onNavigateToProfile: (Int) -> Unit,
    private val postingSuspended: Boolean,
    private val vm: ForumViewModel,
    private val uiState: State<ForumUiState>,
    private val confirmClosePoll: MutableState<Int?>
) {
    /**
     * Declared as an extension of LazyItemScope, so it is called from inside a lazy list item
     * block, although the body uses none of that scope's members.
     */
    @Composable
    fun LazyItemScope.ForumTopicItemContent() {
        Column(modifier = Modifier.padding(12.dp)) {
            // The entire row is one click target, so tapping the avatar, the name or a badge opens
            // the author's profile by authorId.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onNavigateToProfile(topic.authorId) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(refugeFog),
                    contentAlignment = Alignment.Center
                ) {
                    // isNullOrBlank covers both a null URL and a whitespace-only URL and sends
                    // both to the initial-letter fallback. With an empty authorName, take(1)
                    // yields an empty string and the circle stays blank.
                    if (!topic.authorAvatarUrl.isNullOrBlank()) {
                        AsyncImage(
                            model = topic.authorAvatarUrl,
                            contentDescription = topic.authorName,
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(CircleShape)
                        )
                    } else {
                        // Initial letter when no avatar is available
                        Text(
                            topic.authorName.take(1).uppercase(Locale.ROOT),
                            color = refugeAmber,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the name column all the leftover width, which pushes the Pinned
                // and Locked badges to the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(topic.authorName, color = refugeBone, fontWeight = FontWeight.SemiBold)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keeps only the first ten characters of createdAtUtc, so a timestamp that
                        // starts with a yyyy-MM-dd date shows just that date, and a shorter string
                        // is shown whole.
                        Text(
                            topic.createdAtUtc.take(10),
                            color = refugeAsh,
                            fontSize = 11.sp
                        )
                        Text("${topic.viewCount} views", color = refugeAsh, fontSize = 11.sp)
                    }
                }
                if (topic.pinned) ForumBadge("Pinned", refugeAmber)
                if (topic.locked) ForumBadge("Locked", refugeBlood)
            }
    
            // The row is skipped when there are no tags. Otherwise it scrolls sideways instead of
            // wrapping, and rememberScrollState keeps the scroll offset across recompositions.
            if (topic.tags.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    topic.tags.forEach { tag ->
                        ForumBadge(tag.name.ifBlank { tag.slug })
                    }
                }
            }
    
            Spacer(Modifier.height(10.dp))
            // A blank body produces no empty card.
            if (topic.bodyHtml.isNotBlank()) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(containerColor = refugePanel)
                ) {
                    TopicBodyContent(topic)
                }
            }
            // The signature appears only when it is non-blank, set off from the body by a faint
            // divider.
            if (topic.signatureHtml.isNotBlank()) {
                Spacer(Modifier.height(5.dp))
                HorizontalDivider(color = refugeFog.copy(alpha = 0.65f))
                ForumHtmlBlock(topic.signatureHtml, Modifier, true)
            }
    
            topic.poll?.let { poll ->
                Spacer(Modifier.height(12.dp))
                // Moderators can always close a poll; the topic's own author can close it only
                // while the topic is unlocked and posting is not suspended. For example, mine=true
                // and locked=true with canModerate=false gives false, and canModerate=true gives
                // true in every case.
                val canClosePoll = uiState.value.canModerate || (topic.mine && !topic.locked && !postingSuspended)
                // Voting is disabled while posting is suspended. onClose closes nothing itself: it
                // records poll.id so the confirmation flow can act on it.
                PollWidget(
                    poll = poll,
                    showClose = canClosePoll,
                    enabled = !postingSuspended,
                    onVote = { vm.votePoll(poll.id, it) },
                    onClose = { confirmClosePoll.value = poll.id }
                )
            }
    
            // Tapping the accepted-answer card asks the view model to jump to that reply by its
            // id.
            topic.acceptedReply?.let { answer ->
                Spacer(Modifier.height(8.dp))
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { vm.jumpToReply(answer.id) },
                    colors = CardDefaults.cardColors(containerColor = refugeAmber.copy(alpha = 0.10f))
                ) {
                    AcceptedAnswerBlock(
                        label = "Accepted answer",
                        answer = answer,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp)
                    )
                }
            }
    
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The chosen reaction kind is passed to likeTopic along with the topic id. The
                // picker highlights topic.myReaction and is disabled while posting is suspended.
                ForumReactionPicker(
                    counts = topic.reactionCounts,
                    activeKind = topic.myReaction,
                    enabled = !postingSuspended,
                    onReact = { vm.likeTopic(topic.id, it) }
                )
                // Tapping calls watchTopic with the topic id, and the icon and tint follow
                // topic.watching as supplied in the topic.
                IconButton(
                    onClick = { vm.watchTopic(topic.id) },
                    enabled = !postingSuspended,
                    modifier = Modifier.size(28.dp)
                ) {
                    Icon(
                        if (topic.watching) Icons.Filled.Notifications else Icons.Filled.NotificationsOff,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = if (topic.watching) refugeAmber else refugeAsh
                    )
                }
            }
            // error comes from the screen-wide state, not from this topic, so any forum action's
            // error shows here.
            uiState.value.error?.let {
                Text(
                    it,
                    color = refugeBlood,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(top = 6.dp)
                )
            }
            // The success message stays until the dismiss button calls clearActionMessage, which
            // is passed as a method reference.
            uiState.value.actionMessage?.let {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.CheckCircle,
                        contentDescription = null,
                        tint = onlineGreen,
                        modifier = Modifier.size(15.dp)
                    )
                    Spacer(Modifier.width(6.dp))
                    // weight(1f) lets the message take the space between the check icon and the
                    // dismiss button, so the button stays at the row's end.
                    Text(
                        it,
                        color = onlineGreen,
                        fontSize = 11.sp,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(
                        onClick = vm::clearActionMessage,
                        modifier = Modifier.size(22.dp)
                    ) {
                        Icon(
                            Icons.Filled.Close,
                            contentDescription = "Dismiss",
                            modifier = Modifier.size(14.dp),
                            tint = onlineGreen
                        )
                    }
                }
            }
            HorizontalDivider(thickness = 1.dp, color = refugeFog)
            // The count is read from topic.replyCount, not computed from any loaded replies.
            Text(
                "${topic.replyCount} replies",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = refugeBone,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }

}
