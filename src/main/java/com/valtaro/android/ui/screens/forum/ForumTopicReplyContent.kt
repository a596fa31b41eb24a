/*
 * Renders the reply composer for a forum topic: a length-capped text field, mention suggestions
 * and Cancel/Send buttons, all driven by state the caller holds. The draft lives in replyValue,
 * which the text field, mention insertion and Cancel all write, while the counter and Send read
 * the separate replyBody string. The view model supplies suggestions and the loading flag through
 * uiState and receives clearMentions and createReply calls.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.ForumReplyRequest
import com.valtaro.android.data.model.ForumTopic
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog

/**
 * Body of the reply composer card in [ForumTopicScreen].
 * Displays reply composer controls (text input, mention suggestions and cancel/send actions).
 */
@Composable
internal fun ColumnScope.ForumTopicReplyContent(
    vm: ForumViewModel,
    replyValue: MutableState<TextFieldValue>,
    replyBody: String,
    uiState: State<ForumUiState>,
    topic: ForumTopic,
    showReplyComposer: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An edit that would go past 20 000 is dropped whole, not truncated: with 19 990
        // characters, pasting 20 more gives 20 010, so the field keeps the old 19 990.
        OutlinedTextField(
            value = replyValue.value,
            onValueChange = { value ->
                // Input longer than 20 000 characters is ignored
                if (value.text.length <= 20_000) replyValue.value = value
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 80.dp),
            textStyle = LocalTextStyle.current.copy(color = RefugeBone),
            placeholder = { Text("Write a reply") },
            supportingText = { Text("${replyBody.length}/20000") },
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = RefugeAmber,
                unfocusedBorderColor = RefugeFog,
                cursorColor = RefugeAmber
            )
        )

        ForumMentionSuggestions(
            users = uiState.value.mentionSuggestions,
            loading = uiState.value.mentionsLoading
        ) { user ->
            val token = forumMentionToken(replyValue.value)
            // The token is recomputed from the current value at tap time; when it is null the tap
            // changes nothing and the suggestions are not cleared.
            if (token != null) {
                replyValue.value = insertForumMention(replyValue.value, token, user)
                vm.clearMentions()
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel hides the composer, resets the draft to an empty value so reopening starts
            // blank, and clears pending mention suggestions.
            TextButton(
                onClick = {
                    showReplyComposer.value = false
                    replyValue.value = TextFieldValue("")
                    vm.clearMentions()
                },
                content = {
                    Text("Cancel")
                }
            )
            Spacer(Modifier.width(8.dp))
            // Send posts replyBody for this topic and is disabled for blank text or while uiState
            // reports loading, so a second tap cannot fire during a running request; this click
            // neither clears the draft nor hides the composer.
            Button(
                onClick = { vm.createReply(topic.id, ForumReplyRequest(replyBody)) },
                enabled = replyBody.isNotBlank() && !uiState.value.loading,
                content = {
                    Text("Send")
                }
            )
        }
    }
}
