/*
 * Renders a card with two text fields bound to caller-owned vote settings: an API key shown
 * masked, and a URL. Each field reads its state's current value during composition and writes each
 * edit straight back to the same MutableState. That state is therefore the only source of the
 * displayed text, and the field redraws when it changes.
 */
package com.valtaro.android.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.components.RefugeCardSimple

internal class FullServerConfigSectionItem5(
    private val voteApiKey: MutableState<String>,
    private val voteUrl: MutableState<String>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        RefugeCardSimple(Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Reading .value during composition subscribes this block to the key state, so
                // changes made elsewhere also update the field.
                val voteApiKeyValue = voteApiKey.value
                // Keyed on the state object, remember keeps the same lambda across recompositions
                // and builds a new one only when a different MutableState is passed in.
                val onVoteApiKeyChange = remember(voteApiKey) {
                    { it: String -> voteApiKey.value = it }
                }
                // PasswordVisualTransformation only changes how the text is drawn. The state still
                // holds the plain text as entered.
                ConfigTextField(
                    "Vote API Key",
                    voteApiKeyValue,
                    onVoteApiKeyChange,
                    visualTransformation = PasswordVisualTransformation()
                )
                val voteUrlValue = voteUrl.value
                val onVoteUrlChange = remember(voteUrl) {
                    { it: String -> voteUrl.value = it }
                }
                // The URL is stored exactly as typed. Nothing in this card filters or checks it.
                ConfigTextField("Vote URL", voteUrlValue, onVoteUrlChange)
            }
        }
    }
}
