/*
 * Renders a forum user's profile header as one lazy-list item: a rounded panel card with name,
 * join date, counts, bio and signature, then an optional error line, an optional success row and a
 * "Recent activity" heading. ForumProfileCardItem reads error and actionMessage from the shared
 * uiState each time it composes. ProfileCardBody draws only from the profile's own fields. The
 * success row's button passes a ProfileActionCallback to IconButton, which forwards taps to the
 * view model's clearActionMessage.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.ForumUserProfile
import com.valtaro.android.data.model.ForumUserProfileResponse
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * Bundles what one profile item needs so the lazy list can call it like a composable lambda;
 * profile feeds the card and uiState feeds the message rows beneath it.
 */
internal class ForumProfileCardItem(
    private val profile: ForumUserProfile,
    private val response: ForumUserProfileResponse,
    private val model: ForumViewModel,
    private val accountId: Int,
    private val uiState: State<ForumUiState>,
) {
    /**
     * Emits the card, then the optional error and success rows, then the heading, always in that
     * order.
     */
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        Card(
            Modifier.fillMaxWidth().padding(8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = refugePanel),
        ) {
            ProfileCardBody(profile, response, model, accountId, uiState)
        }
        // Reading uiState.value here subscribes this composition to the state, so the error line
        // appears or disappears as error turns non-null or null; a null error draws nothing.
        uiState.value.error?.let { message ->
            Text(
                message, Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                color = refugeBlood, fontSize = 11.sp,
            )
        }
        // Shown only while actionMessage is non-null; the check icon, the message and the button
        // share one row.
        uiState.value.actionMessage?.let { actionMessage ->
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.CheckCircle,
                    contentDescription = null,
                    Modifier.size(15.dp),
                    tint = onlineGreen,
                )
                Spacer(Modifier.width(6.dp))
                // weight(1f) gives the message the leftover width, so the button stays at the
                // row's end however long the text is.
                Text(
                    actionMessage,
                    Modifier.weight(1f),
                    color = onlineGreen,
                    fontSize = 11.sp,
                )
                // A tap runs ProfileActionCallback, which calls clearActionMessage; the row stays
                // on screen until actionMessage in the state becomes null.
                IconButton(
                    onClick = ProfileActionCallback(model),
                    modifier = Modifier.size(24.dp),
                    content = {
                        Icon(
                            Icons.AutoMirrored.Filled.OpenInNew,
                            contentDescription = "Open",
                            tint = refugeAsh,
                            modifier = Modifier.size(15.dp),
                        )
                    },
                )
            }
        }
        // Drawn for every profile, whether or not any message rows are shown above it.
        Text(
            "Recent activity", Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = refugeBone, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        )
    }
}

/** Avatar initial, name, joined date, counts, bio and signature of a forum profile. */
@Composable
internal fun ProfileCardBody(
    profile: ForumUserProfile,
    response: ForumUserProfileResponse,
    model: ForumViewModel,
    accountId: Int,
    uiState: State<ForumUiState>,
) {
    Column(Modifier.padding(12.dp)) {
        // A blank or whitespace-only display name falls back to steamId.
        Text(profile.displayName.ifBlank { profile.steamId }, color = refugeBone, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // take(10) keeps at most the first ten characters, so a timestamp that begins with a
        // yyyy-MM-dd date shows just that date; a string shorter than ten characters is shown
        // whole.
        Text("Joined ${profile.joinedAtUtc.take(10)}", color = refugeAsh, fontSize = 10.sp)
        // SpaceEvenly spreads the three counts with equal gaps across the full width.
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            ProfileStat("${profile.topicCount}", "Topics")
            ProfileStat("${profile.replyCount}", "Replies")
            ProfileStat("${profile.likesReceived}", "Likes")
        }
        // Bio and signature are each skipped when blank, so a profile without them adds no empty
        // text for them.
        if (profile.bio.isNotBlank()) Text(profile.bio, color = refugeBone, fontSize = 12.sp)
        if (profile.signatureHtml.isNotBlank()) ForumHtmlBlock(profile.signatureHtml, Modifier, true)
    }
}

/** Clears the profile's action message. */
internal class ProfileActionCallback(private val model: ForumViewModel) : () -> Unit {
    override fun invoke() {
        model.clearActionMessage()
    }
}
