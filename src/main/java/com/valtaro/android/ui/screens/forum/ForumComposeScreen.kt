/*
 * Renders the form for writing a new forum topic in a category or editing an existing one. All
 * draft fields live in local Compose state and reach ForumViewModel only on submit. The view
 * model's ui flow supplies tags, the loaded topic, mention suggestions, the upload URL, preview
 * HTML, busy flags and messages, and LaunchedEffects react to these. In edit mode the topic and
 * its raw Markdown are loaded first and copied into the fields, and a later action message sends
 * the user back to the topic. In create mode a new createdTopicId is consumed and passed on, and
 * picked images are copied to a cache file, uploaded, then inserted into the body as Markdown.
 */
package com.valtaro.android.ui.screens.forum

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DragIndicator
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.ForumPollRequest
import com.valtaro.android.data.model.ForumTopicEditRequest
import com.valtaro.android.data.model.ForumTopicRequest
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugePanel
import com.valtaro.android.ui.theme.OnlineGreen
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.delay

/**
 * Passing editTopicId switches the screen into edit mode, which hides the poll section and uses
 * categorySlug only for the subtitle-free edit title. Both success paths end in onTopicCreated:
 * with the new id on create, and with editTopicId on edit.
 */
@Composable
fun ForumComposeScreen(
    categorySlug: String,
    editTopicId: Int? = null,
    onNavigateBack: () -> Unit,
    onTopicCreated: (Int) -> Unit,
    vm: ForumViewModel = hiltViewModel(),
) {
    // Each change to the view model's ui state recomposes the screen. Every server-backed value
    // below is read from this snapshot: tags, loaded topic, suggestions, upload URL, preview, busy
    // flags and messages.
    val ui by vm.ui.collectAsState()
    val context = LocalContext.current
    var title by remember { mutableStateOf("") }
    // The body is kept as a TextFieldValue rather than a String so the cursor position is
    // available for mention detection and for inserting image Markdown at the selection.
    var bodyValue by remember { mutableStateOf(TextFieldValue("")) }
    // Holds tag slugs in the order they were picked, and the same list is sent on both create and
    // edit.
    var selectedTags by remember { mutableStateOf(emptyList<String>()) }
    var showPreview by remember { mutableStateOf(false) }
    var pollMode by remember { mutableStateOf(false) }
    var pollQuestion by remember { mutableStateOf("") }
    var pollOptionInput by remember { mutableStateOf("") }
    var pollOptions by remember { mutableStateOf(emptyList<String>()) }
    // Stays 1 until a choice chip is picked and is not lowered when options are removed. Submit
    // clamps it to the option count.
    var pollMaxChoices by remember { mutableIntStateOf(1) }
    // null stands for a poll without an end date, and the chips below only offer null, 1, 3 or 7.
    var pollClosesDays by remember { mutableStateOf<Int?>(null) }

    val isEditMode = editTopicId != null
    val bodyMarkdown = bodyValue.text
    val titleLength = title.trim().length
    val bodyLength = bodyMarkdown.trim().length
    // Lengths are checked after trimming, so "  Hi  " has trimmed length 2 and fails the minimum
    // of 3. The upper limits match the caps that the input fields enforce on the untrimmed text.
    val isValid = titleLength in 3..160 && bodyLength in 1..20000
    // Outside poll mode the poll never blocks submission. In poll mode 2 to 8 options are needed,
    // and the question is only length-checked, so an empty question passes.
    val pollValid = !pollMode || (pollOptions.size in 2..8 && pollQuestion.length <= 200)
    // The submit button stays disabled while any load or action is running, which also stops a
    // second submit before the first one finishes.
    val canSubmit = isValid && pollValid && !ui.loading && !ui.topicRawLoading && ui.busyAction == null

    // Recomputed on every recomposition from the current text and selection. When it is null, the
    // effect below clears the suggestions.
    val mentionToken = forumMentionToken(bodyValue)
    // Keyed on the token's query and start, so each keystroke inside a mention restarts the
    // effect. That restart cancels the 200 ms delay, so a search only goes out once typing pauses.
    // The topic id is passed as 0 when creating.
    LaunchedEffect(mentionToken?.query, mentionToken?.start) {
        if (mentionToken == null) {
            vm.clearMentions()
        } else {
            delay(200)
            vm.searchMentions(mentionToken.query, editTopicId ?: 0)
        }
    }

    // The picker delivers null when the user cancels, and nothing happens in that case.
    val getImageContent = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let { uri ->
            try {
                // Copy the picked content into the cache so it can be uploaded as a file.
                val inputStream = context.contentResolver.openInputStream(uri)
                val cacheDir = context.cacheDir
                // The file name uses the current time so successive uploads get separate cache
                // files. The .jpg suffix is fixed whatever image type was picked.
                val tempFile = File(cacheDir, "forum_upload_${System.currentTimeMillis()}.jpg")
                inputStream?.use { input ->
                    FileOutputStream(tempFile).use { output ->
                        input.copyTo(output)
                    }
                }
                // The upload starts only after the copy finishes. The resulting URL comes back
                // through ui.uploadUrl and shows the Insert row below.
                vm.uploadImage(tempFile)
            } catch (error: Throwable) {
                // Any failure while opening or copying becomes a screen error through
                // showLocalError. A fixed fallback text is used when the exception has no message.
                vm.showLocalError(error.message ?: "Could not read the selected image.")
            }
        }
    }

    // Runs once per editTopicId. Tags are loaded in both modes, and edit mode also fetches the
    // topic and its raw Markdown, which the next effect uses to fill the form.
    LaunchedEffect(editTopicId) {
        vm.loadTags()
        if (editTopicId != null) {
            vm.loadTopic(editTopicId)
            vm.loadTopicRaw(editTopicId)
        }
    }

    val topic = ui.topic
    val topicRaw = ui.topicRaw
    // Keyed on both topic and topicRaw, so the fields are reseeded from the loaded topic each time
    // either value changes.
    LaunchedEffect(topic, topicRaw) {
        if (isEditMode && topic != null) {
            title = topic.title
            // The raw Markdown is preferred. While it is blank, the topic's bodyMarkdown is used,
            // and the effect runs again when topicRaw arrives and replaces the body. The cursor is
            // placed at the end of the text.
            val raw = topicRaw.ifBlank { topic.bodyMarkdown }
            bodyValue = TextFieldValue(raw, selection = TextRange(raw.length))
            selectedTags = topic.tagSlugs
        }
    }

    ScreenScaffold(
        title = if (isEditMode) "Edit Topic" else "New Topic",
        subtitle = if (!isEditMode) categorySlug else null,
        onNavigateBack = onNavigateBack,
        actions = {
            TextButton(
                onClick = {
                    if (isEditMode) {
                        // editTopicId is non-null here because isEditMode is derived from it. A
                        // blank title or body is sent as null, while tags are always sent, so
                        // clearing every chip sends an empty list.
                        vm.updateTopic(
                            editTopicId!!,
                            ForumTopicEditRequest(
                                title = title.takeIf { it.isNotBlank() },
                                bodyMarkdown = bodyMarkdown.takeIf { it.isNotBlank() },
                                tags = selectedTags,
                            ),
                        )
                    } else {
                        // Built only in poll mode, and the clamp handles a stale maximum. Example:
                        // with 4 options and 4 choices picked, removing one option leaves
                        // pollMaxChoices at 4, which is sent as 3. coerceIn would throw for an
                        // empty list, but canSubmit requires at least two options in poll mode.
                        val poll = if (pollMode) {
                            ForumPollRequest(
                                question = pollQuestion.trim(),
                                options = pollOptions,
                                maxChoices = pollMaxChoices.coerceIn(1, pollOptions.size),
                                closesDays = pollClosesDays,
                            )
                        } else null
                        // Title and body are sent untrimmed on create. Success is observed later
                        // through ui.createdTopicId, not through a return value.
                        vm.createTopic(
                            categorySlug,
                            ForumTopicRequest(title = title, bodyMarkdown = bodyMarkdown, tags = selectedTags, poll = poll),
                        )
                    }
                },
                enabled = canSubmit,
            ) {
                // The label colour follows canSubmit, so a disabled button reads as greyed out.
                Text(
                    if (isEditMode) "Update" else "Post",
                    color = if (canSubmit) RefugeAmber else RefugeAsh,
                )
            }
        },
    ) {
        // The id is consumed before navigating so a later recomposition does not hand the same id
        // to onTopicCreated again. Edit mode ignores this value.
        LaunchedEffect(ui.createdTopicId) {
            val id = ui.createdTopicId
            if (id != null && !isEditMode) {
                vm.consumeCreatedTopic()
                onTopicCreated(id)
            }
        }
        // In edit mode any action message is taken as a finished update: it is cleared, and
        // onTopicCreated is called with the edited topic's id. In create mode the message is only
        // shown in the green card below.
        LaunchedEffect(ui.actionMessage) {
            if (isEditMode && ui.actionMessage != null && editTopicId != null) {
                vm.clearActionMessage()
                onTopicCreated(editTopicId)
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Errors from the view model and from the image copy both appear here until they are
            // dismissed through clearError.
            if (ui.error != null) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = RefugeBlood.copy(alpha = 0.15f)),
                ) {
                    Row(
                        modifier = Modifier.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The ?: "" only satisfies the nullable type, since this branch runs only
                        // when error is non-null.
                        Text(ui.error ?: "", color = RefugeBlood, modifier = Modifier.weight(1f))
                        IconButton(onClick = { vm.clearError() }, modifier = Modifier.size(24.dp)) {
                            Icon(Icons.Filled.Close, "Dismiss", modifier = Modifier.size(14.dp))
                        }
                    }
                }
            }

            ui.actionMessage?.let { message ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = OnlineGreen.copy(alpha = 0.12f)),
                ) {
                    Row(
                        modifier = Modifier.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(message, color = OnlineGreen, modifier = Modifier.weight(1f))
                        IconButton(onClick = { vm.clearActionMessage() }, modifier = Modifier.size(24.dp)) {
                            Icon(Icons.Filled.Close, "Dismiss", modifier = Modifier.size(14.dp))
                        }
                    }
                }
            }

            OutlinedTextField(
                value = title,
                onValueChange = { if (it.length <= 160) title = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = LocalTextStyle.current.copy(color = RefugeBone),
                label = { Text("Title") },
                placeholder = { Text("Topic title") },
                supportingText = { Text("${title.length}/160", color = RefugeAsh, fontSize = 10.sp) },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = RefugeAmber,
                    unfocusedBorderColor = RefugeFog,
                    cursorColor = RefugeAmber,
                    focusedLabelColor = RefugeAmber,
                ),
            )

            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Launches the system content picker filtered to image MIME types. The size
                    // and type note beside it is displayed text and is not checked here.
                    OutlinedButton(onClick = { getImageContent.launch("image/*") }) {
                        Icon(Icons.Filled.Image, "Upload image", modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(4.dp))
                        Text("Upload Image", fontSize = 11.sp)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("PNG, JPG, GIF or WebP • max 5MB", color = RefugeAsh, fontSize = 10.sp)
                }
                ui.uploadUrl?.let { url ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.CheckCircle, "Uploaded", modifier = Modifier.size(18.dp), tint = OnlineGreen)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(url, modifier = Modifier.weight(1f), color = RefugeAsh, fontSize = 10.sp, maxLines = 1)
                        // Inserts the image Markdown at the start of the current selection,
                        // clamped into the text bounds. Example: for body "ab" with the cursor at
                        // 1 and a snippet of length n, the result is "a" + snippet + "b" with the
                        // cursor at 1 + n. Selected text is kept, not replaced. The URL is then
                        // cleared so this row disappears.
                        TextButton(onClick = {
                            val start = bodyValue.selection.start.coerceIn(0, bodyValue.text.length)
                            val snippet = "\n![](${url})\n"
                            val newText = bodyValue.text.substring(0, start) + snippet + bodyValue.text.substring(start)
                            bodyValue = TextFieldValue(newText, TextRange(start + snippet.length))
                            vm.clearUploadUrl()
                        }) { Text("Insert") }
                    }
                }
            }

            OutlinedTextField(
                value = bodyValue,
                onValueChange = {
                    if (it.text.length <= 20000) {
                        bodyValue = it
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 160.dp, max = 400.dp),
                textStyle = LocalTextStyle.current.copy(color = RefugeBone, fontSize = 14.sp),
                label = { Text("Body") },
                placeholder = { Text("Write your post in Markdown") },
                supportingText = { Text("${bodyMarkdown.length}/20000", color = RefugeAsh, fontSize = 10.sp) },
                maxLines = 40,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = RefugeAmber,
                    unfocusedBorderColor = RefugeFog,
                    cursorColor = RefugeAmber,
                    focusedLabelColor = RefugeAmber,
                ),
            )

            ForumMentionSuggestions(
                users = ui.mentionSuggestions,
                loading = ui.mentionsLoading,
                onSelect = { user ->
                    forumMentionToken(bodyValue)?.let { token ->
                        bodyValue = insertForumMention(bodyValue, token, user)
                        vm.clearMentions()
                    }
                },
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "Markdown Preview",
                    modifier = Modifier.weight(1f),
                    color = RefugeBone,
                    fontSize = 13.sp,
                )
                // Turning the switch on requests a preview right away when the body is not blank.
                // Turning it off only hides the card.
                Switch(
                    checked = showPreview,
                    onCheckedChange = {
                        showPreview = it
                        if (it && bodyMarkdown.isNotBlank()) {
                            vm.previewMarkdown(bodyMarkdown)
                        }
                    },
                    colors = SwitchDefaults.colors(checkedTrackColor = RefugeAmber),
                )
            }

            if (showPreview && bodyMarkdown.isNotBlank()) {
                // Keyed on the body text, so each edit cancels the pending delay, and a new
                // preview is requested 1.5 s after typing stops. When the card first appears, this
                // also fires once after the immediate request made by the switch.
                LaunchedEffect(bodyMarkdown) {
                    delay(1500)
                    if (bodyMarkdown.isNotBlank()) {
                        vm.previewMarkdown(bodyMarkdown)
                    }
                }
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = RefugePanel),
                ) {
                    Column(modifier = Modifier.padding(8.dp)) {
                        // A spinner replaces the preview while the request runs. Afterwards
                        // previewHtml is shown verbatim as text.
                        if (ui.previewLoading) {
                            Box(
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(color = RefugeAmber, modifier = Modifier.size(24.dp))
                            }
                        } else {
                            Text(
                                ui.previewHtml,
                                color = RefugeBone,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                            )
                        }
                    }
                }
            }

            Text("Tags", color = RefugeBone, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // Tags come from loadTags in the first effect. An empty list shows this note instead
            // of chips.
            if (ui.forumTags.isEmpty()) {
                Text("No forum tags are configured.", color = RefugeAsh, fontSize = 11.sp)
            } else {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    for (tag in ui.forumTags) {
                        // Chips are matched against the selection by slug, while the visible label
                        // uses the tag name.
                        val isSelected = tag.slug in selectedTags
                        FilterChip(
                            selected = isSelected,
                            onClick = {
                                selectedTags = if (tag.slug in selectedTags) {
                                    selectedTags - tag.slug
                                } else {
                                    selectedTags + tag.slug
                                }
                            },
                            label = { Text(tag.name, fontSize = 11.sp) },
                            leadingIcon = if (isSelected) {
                                { Icon(Icons.Filled.Check, null, modifier = Modifier.size(14.dp)) }
                            } else null,
                        )
                    }
                }
            }

            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), thickness = 1.dp, color = RefugeFog)

            // Polls are offered only when creating, because the edit request carries no poll.
            if (!isEditMode) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("Include Poll", color = RefugeBone, fontSize = 13.sp)
                    Switch(
                        checked = pollMode,
                        onCheckedChange = { pollMode = it },
                        modifier = Modifier.padding(start = 8.dp),
                        colors = SwitchDefaults.colors(checkedTrackColor = RefugeAmber),
                    )
                }
                if (pollMode) {
                    OutlinedTextField(
                        value = pollQuestion,
                        onValueChange = { if (it.length <= 200) pollQuestion = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = LocalTextStyle.current.copy(color = RefugeBone),
                        label = { Text("Poll question") },
                        supportingText = { Text("${pollQuestion.length}/200", color = RefugeAsh, fontSize = 10.sp) },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = RefugeAmber,
                            unfocusedBorderColor = RefugeFog,
                            cursorColor = RefugeAmber,
                            focusedLabelColor = RefugeAmber,
                        ),
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        OutlinedTextField(
                            value = pollOptionInput,
                            onValueChange = { if (it.length <= 120) pollOptionInput = it },
                            modifier = Modifier.weight(1f).height(52.dp),
                            textStyle = LocalTextStyle.current.copy(color = RefugeBone),
                            placeholder = { Text("Add option", fontSize = 11.sp) },
                            singleLine = true,
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = RefugeAmber,
                                unfocusedBorderColor = RefugeFog,
                                cursorColor = RefugeAmber,
                            ),
                        )
                        // The option is trimmed, then refused if it is blank, matches an existing
                        // option ignoring case, or would exceed 8 options. Example: with "Yes"
                        // listed, typing "yes " trims to "yes", matches, and is refused with the
                        // input left in place. The enabled check does not test for duplicates, so
                        // the button can be pressed with no effect.
                        IconButton(onClick = {
                            val option = pollOptionInput.trim()
                            if (option.isNotBlank() && pollOptions.none { it.equals(option, ignoreCase = true) } && pollOptions.size < 8) {
                                pollOptions = pollOptions + option
                                pollOptionInput = ""
                            }
                        }, enabled = pollOptionInput.isNotBlank() && pollOptions.size < 8) {
                            Icon(Icons.Default.Check, "Add")
                        }
                    }

                    for ((index, option) in pollOptions.withIndex()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Default.DragIndicator, null, modifier = Modifier.size(16.dp), tint = RefugeAsh)
                            Text(option, modifier = Modifier.weight(1f).padding(start = 6.dp), color = RefugeBone)
                            // Removal is by position: the list is copied and the entry at this
                            // index dropped, leaving pollMaxChoices as it was.
                            IconButton(onClick = {
                                pollOptions = pollOptions.toMutableList().also { it.removeAt(index) }
                            }, modifier = Modifier.size(24.dp)) {
                                Icon(Icons.Filled.Close, "Remove", modifier = Modifier.size(14.dp))
                            }
                        }
                    }

                    if (pollOptions.isNotEmpty()) {
                        Text("Choices allowed", color = RefugeAsh, fontSize = 11.sp)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                        ) {
                            // One chip per possible count, from 1 to the option count. If
                            // pollMaxChoices is above the current count after removals, no chip
                            // appears selected until one is tapped.
                            for (choice in 1..pollOptions.size) {
                                FilterChip(
                                    selected = pollMaxChoices == choice,
                                    onClick = { pollMaxChoices = choice },
                                    label = { Text("$choice ${if (choice == 1) "choice" else "choices"}", fontSize = 11.sp) },
                                )
                            }
                        }
                    }

                    Text("Poll closes", color = RefugeAsh, fontSize = 11.sp)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        // null means the poll has no end date and is sent as closesDays = null.
                        for (days in listOf(null, 1, 3, 7)) {
                            // Selection compares by value. pollClosesDays starts as null and can
                            // only be set from this list, so exactly one of the four chips is
                            // selected.
                            FilterChip(
                                selected = pollClosesDays == days,
                                onClick = { pollClosesDays = days },
                                label = { Text(when (days) {
                                    null -> "No end date"
                                    1 -> "1 day"
                                    else -> "$days days"
                                }, fontSize = 11.sp) },
                            )
                        }
                    }
                    // Shown whenever fewer than two options exist, which is the same rule in
                    // pollValid that keeps Post disabled.
                    if (pollOptions.size < 2) {
                        Text("Add at least two distinct options.", color = RefugeBlood, fontSize = 10.sp)
                    }
                }
            }

            // Uses the same busy conditions that disable the submit button.
            if (ui.loading || ui.topicRawLoading || ui.busyAction != null) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = RefugeAmber)
                }
            }

            // Adds empty space after the last control inside the scrolling column.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
