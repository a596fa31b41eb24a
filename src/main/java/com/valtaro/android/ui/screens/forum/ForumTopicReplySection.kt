/*
 * Renders the footer of the topic list as exactly one of five things: a sign-in notice, a ban
 * notice, a locked notice, the reply composer or a Reply button. The first case that holds wins.
 * showReplyComposer switches between the button and the composer. replyValue holds the text
 * field's content, while replyBody is a separate string given at construction that the Post button
 * checks and sends.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.ForumReplyRequest
import com.valtaro.android.data.model.ForumTopic
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugePanel

/* Footer item of the topic list: a notice, the reply composer, or the button that opens it. */
internal class ForumTopicReplySection(
    private val postingSuspended: Boolean,
    private val topic: ForumTopic,
    private val showReplyComposer: MutableState<Boolean>,
    private val uiState: State<ForumUiState>,
    private val vm: ForumViewModel,
    private val replyValue: MutableState<TextFieldValue>,
    private val replyBody: String
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Because the checks run in order, a signed-out user sees only the sign-in notice, even if
        // posting is also suspended or the topic is locked.
        if (!uiState.value.signedIn) {
            Text(
                "Sign in to reply.",
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                color = refugeAsh
            )
        } else if (postingSuspended) {
            Text(
                "Posting and reactions are unavailable while this forum ban is active.",
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                color = refugeAsh
            )
        } else if (topic.locked && !uiState.value.canModerate) {
            // Moderators may still reply to locked topics.
            Text(
                "This topic is locked.",
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                color = refugeAsh
            )
        } else if (showReplyComposer.value) {
            // The composer is reached only when the user is signed in, not suspended, and the
            // topic is open or the user can moderate.
            Card(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                colors = CardDefaults.cardColors(containerColor = refugePanel)
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    // Each edit is written back to replyValue, which the caller owns, so the draft
                    // lives outside this item.
                    OutlinedTextField(
                        value = replyValue.value,
                        onValueChange = { replyValue.value = it },
                        modifier = Modifier.fillMaxWidth()
                    )
                    Row {
                        // Cancel only hides the composer and leaves replyValue unchanged, so
                        // reopening it shows the same draft.
                        TextButton(onClick = { showReplyComposer.value = false }) {
                            Text("Cancel")
                        }
                        // The button is disabled while replyBody is empty or whitespace only, such
                        // as "  ". This item neither closes the composer nor clears the field
                        // after posting.
                        Button(
                            onClick = { vm.createReply(topic.id, ForumReplyRequest(replyBody)) },
                            enabled = replyBody.isNotBlank()
                        ) {
                            Text("Post reply")
                        }
                    }
                }
            }
        } else {
            Button(
                onClick = { showReplyComposer.value = true },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Text("Reply")
            }
        }
    }
}
