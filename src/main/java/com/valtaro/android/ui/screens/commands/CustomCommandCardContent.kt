/*
 * Renders one custom command as a card: a header row holds the slash-prefixed trigger, a kind
 * badge, an enabled mark, and either a progress spinner or edit and delete buttons, with a content
 * preview and an optional cooldown line below. The instance is built with the command, the trigger
 * currently being mutated and two callbacks, then drawn by calling it as a composable function.
 * Edit hands back the whole command, while delete hands back only its trigger string.
 */
package com.valtaro.android.ui.screens.commands

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.CustomCommand
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

/**
 * Only an exact match between mutatingTrigger and this command's trigger swaps the action buttons
 * for a spinner.
 */
private class CustomCommandCardContent(
    private val command: CustomCommand,
    private val mutatingTrigger: String?,
    private val onEdit: (CustomCommand) -> Unit,
    private val onDelete: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            // SpaceBetween pins the trigger to the left edge and the badge and action group to the
            // right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // For example, a trigger of "help" is shown as "/help".
                Text(
                    "/${command.trigger}",
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                    color = refugeBone,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The badge prints the raw kind string over amber at 15% alpha.
                    Surface(shape = RoundedCornerShape(4.dp), color = refugeAmber.copy(alpha = 0.15f)) {
                        Text(
                            command.kind,
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                            style = MaterialTheme.typography.labelSmall,
                            color = refugeAmber,
                        )
                    }
                    // This spacer and the one after the enabled mark are both always added, so a
                    // disabled command leaves an 8dp gap before the actions.
                    Spacer(modifier = Modifier.width(4.dp))
                    // A disabled command gets no badge at all, so its absence is the only sign of
                    // the disabled state.
                    if (command.enabled) {
                        Surface(shape = RoundedCornerShape(4.dp), color = onlineGreen.copy(alpha = 0.15f)) {
                            Icon(
                                Icons.Filled.CheckCircle,
                                contentDescription = "Enabled",
                                tint = onlineGreen,
                                modifier = Modifier.size(16.dp).padding(1.dp),
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    // A spinner replaces the actions while this command is being saved or deleted
                    if (mutatingTrigger == command.trigger) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(17.dp),
                            color = refugeAmber,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        // Remembering the lambda keyed on the callback and the command keeps its
                        // identity across recompositions until either key changes.
                        IconButton(onClick = remember(onEdit, command) { { onEdit(command) } }) {
                            Icon(Icons.Filled.Edit, contentDescription = "Edit", tint = refugeAsh)
                        }
                        // Delete reports only the trigger, so the caller must find the command by
                        // its trigger string.
                        IconButton(onClick = remember(onDelete, command) { { onDelete(command.trigger) } }) {
                            Icon(Icons.Filled.Delete, contentDescription = "Delete", tint = refugeAsh)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The kind picks the preview field: "console" shows consoleTemplate, "link" shows url,
            // and any other kind shows response. A blank or whitespace-only value becomes "No
            // content", so a link whose url is "  " reads "No content". Long text stops at three
            // lines with an ellipsis.
            Text(
                when (command.kind) {
                    "console" -> command.consoleTemplate
                    "link" -> command.url
                    else -> command.response
                }.ifBlank { "No content" },
                style = MaterialTheme.typography.bodySmall,
                color = refugeAsh,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            // The cooldown line appears only for positive values, so 30 renders "Cooldown: 30s"
            // and zero or a negative value hides it.
            if (command.cooldownSeconds > 0) {
                Text(
                    "Cooldown: ${command.cooldownSeconds}s",
                    style = MaterialTheme.typography.labelSmall,
                    color = refugeAsh,
                    fontSize = 10.sp,
                )
            }
        }
    }
}
