/*
 * Renders a server's XML configuration as searchable, editable property cards, with a read-only
 * raw view as the alternative. State comes from the view model's `s` flow, and the screen loads it
 * when first shown and whenever `serverSlug` changes. Edits go back through `model.edit` by
 * property name. A property counts as changed when its value differs from its entry in
 * `originalValues`, and that count drives the Save label, whether Save is enabled and whether
 * Reload asks first. Save, Validate and Reload call the model directly, and the screen shows
 * whatever loading, saving, message and error state the model then emits.
 */
package com.valtaro.android.ui.screens.xml

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.XmlConfigProperty
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel

@Composable
fun XmlConfigScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    model: XmlViewModel = hiltViewModel()
) {
    // Collecting the flow as state makes the screen recompose on every new emission, so every
    // value below is recomputed from the latest snapshot.
    val state by model.s.collectAsState()
    // Search text, raw/visual mode and the reload dialog flag are screen-only state held with
    // `remember`, so they are not part of the model's state and start fresh if this composition is
    // recreated.
    var query by remember { mutableStateOf("") }
    var showRaw by remember { mutableStateOf(false) }
    var confirmReload by remember { mutableStateOf(false) }

    // A name missing from `originalValues` yields null, which never equals a value, so such a
    // property counts as changed; with originals {a:"1"} and properties a="2", b="x", the count is
    // 2.
    val dirtyCount = state.properties.count { prop -> state.originalValues[prop.name] != prop.value }
    // The filter reruns only when the property list or the query changes. A blank or all-space
    // query shows everything; otherwise it is a case-insensitive substring match on name, value or
    // description, so "port" matches "ServerPort".
    val visible = remember(state.properties, query) {
        if (query.isBlank()) state.properties
        else state.properties.filter {
            it.name.contains(query, ignoreCase = true) ||
            it.value.contains(query, ignoreCase = true) ||
            it.desc.contains(query, ignoreCase = true)
        }
    }

    // Keyed on the slug, this runs once on entry and again only if the slug changes, not on every
    // recomposition.
    LaunchedEffect(serverSlug) { model.load(serverSlug) }

    // Save is enabled only while there are changes and no save is running, which also stops a
    // second save being started mid-save.
    ScreenScaffold(
        title = "XML Config",
        subtitle = if (state.properties.isEmpty()) "serverconfig.xml" else "${state.properties.size} settings",
        onNavigateBack = onNavigateBack,
        actions = {
            Button(
                onClick = { model.save(serverSlug) },
                enabled = dirtyCount > 0 && !state.saving,
                colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight)
            ) { Text(if (state.saving) "Saving…" else if (dirtyCount > 0) "Save $dirtyCount changes" else "Save") }
        }
    ) {
        // Branch order matters: loading hides everything, and an error takes the whole screen only
        // when no properties are loaded; with properties present, the error appears inline below
        // the search row and the list stays editable.
        when {
            state.loading -> LoadingState()
            state.error != null && state.properties.isEmpty() -> ErrorState(state.error ?: "Load failed", { model.load(serverSlug) })
            else -> {
                Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                    Card(modifier = Modifier.fillMaxWidth().padding(top = 10.dp), colors = CardDefaults.cardColors(containerColor = refugePanel)) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // `substringAfterLast` returns the whole path when it has no '/',
                                // and the fallback name is used only when that result is blank.
                                Text(
                                    text = state.path.substringAfterLast('/').ifBlank { "serverconfig.xml" },
                                    color = refugeBone,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.weight(1f),
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // Validation errors take priority over a message for the pill
                                // colour; with neither, the empty status falls through to the
                                // neutral colour and the placeholder text.
                                StatusPill(if (state.validationErrors.isNotEmpty()) "error" else if (state.message != null) "ok" else "", state.message.orEmpty().ifBlank { "Config not checked yet" })
                            }
                            Text(
                                text = state.path.ifBlank { "Waiting for startup/game path" },
                                color = refugeAsh,
                                fontSize = 11.sp,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(top = 2.dp, bottom = 8.dp)
                            )
                            Text(
                                state.message.orEmpty().ifBlank { "This tab edits the serverconfig.xml path shown by this server's existing startup/config flow." },
                                color = refugeAsh,
                                fontSize = 11.sp
                            )
                        }
                    }

                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = query, onValueChange = { query = it },
                            placeholder = { Text("Search properties, values, descriptions…", color = refugeAsh, fontSize = 12.sp) },
                            modifier = Modifier.weight(1f),
                            singleLine = true
                        )
                        Spacer(Modifier.width(8.dp))
                        // The label names the mode the button switches to, not the current one.
                        OutlinedButton(onClick = { showRaw = !showRaw }) { Text(if (showRaw) "Visual" else "Raw") }
                        Spacer(Modifier.width(6.dp))
                        OutlinedButton(onClick = { model.validate() }) { Text("Validate") }
                        Spacer(Modifier.width(6.dp))
                        // A confirmation is needed only when a reload would throw away changes;
                        // with nothing changed, the reload happens at once.
                        OutlinedButton(onClick = { if (dirtyCount > 0) confirmReload = true else model.load(serverSlug) }) { Text("Reload") }
                    }

                    // Message and error are independent, so both lines can show at the same time.
                    if (state.message != null) Text(state.message ?: "", color = refugeAmber, fontSize = 11.sp, modifier = Modifier.padding(bottom = 6.dp))
                    if (state.error != null) Text(state.error ?: "", color = refugeBlood, fontSize = 11.sp, modifier = Modifier.padding(bottom = 6.dp))

                    if (showRaw) {
                        Card(modifier = Modifier.fillMaxSize().padding(bottom = 10.dp), colors = CardDefaults.cardColors(containerColor = refugePanel)) {
                            // Raw view only shows the XML; edits go through the property cards
                            OutlinedTextField(
                                value = state.raw, onValueChange = {},
                                readOnly = true,
                                modifier = Modifier.fillMaxSize().padding(12.dp),
                                textStyle = TextStyle(color = refugeBone, fontSize = 12.sp, fontFamily = FontFamily.Monospace)
                            )
                        }
                    } else {
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxSize()) {
                            // The footer item below is still added when nothing matches, so the
                            // list is never empty.
                            if (visible.isEmpty()) item { Text("No properties match this search.", color = refugeAsh, fontSize = 12.sp) }
                            // Keys come from `index`, so cards keep their identity while filtering
                            // and editing; LazyColumn rejects duplicate keys, so each property's
                            // `index` must be unique.
                            items(visible, key = { it.index }) { prop ->
                                XmlPropertyCard(
                                    property = prop,
                                    dirty = state.originalValues[prop.name] != prop.value,
                                    validationError = state.validationErrors[prop.name],
                                    onChange = { model.edit(prop.name, it) }
                                )
                            }
                            item { Text("Saving backs up the previous file and validates the final XML on disk before finishing.", color = refugeAsh, fontSize = 10.sp) }
                        }
                    }
                }
            }
        }
    }

    // The count is read at composition time, so the text follows later edits; 1 reads "1 changed
    // setting" and 3 reads "3 changed settings". Confirm closes the dialog before reloading.
    if (confirmReload) {
        AlertDialog(
            onDismissRequest = { confirmReload = false },
            title = { Text("Reload from disk?") },
            text = { Text("Reloading will discard $dirtyCount changed setting${if (dirtyCount == 1) "" else "s"}.") },
            containerColor = refugePanel,
            confirmButton = { TextButton(onClick = { confirmReload = false; model.load(serverSlug) }) { Text("Reload") } },
            dismissButton = { TextButton(onClick = { confirmReload = false }) { Text("Cancel") } }
        )
    }
}

/**
 * Unknown status strings, including the empty one, get the neutral colour. The background is the
 * same colour at 15% opacity, so text and fill always match.
 */
@Composable private fun StatusPill(status: String, text: String) {
    val color = when (status) { "error" -> refugeBlood; "ok" -> refugeAmber; else -> refugeAsh }
    Surface(color = color.copy(alpha = 0.15f), shape = RoundedCornerShape(5.dp)) {
        Text(text, modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp), color = color, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * The card picks its editor from the current value. A case-insensitive "true" or "false" gets a
 * switch and anything else, such as "1" or "yes", gets a text field. Because this is checked on
 * every recomposition, typing "false" into a text field turns the card into a switch.
 */
@Composable private fun XmlPropertyCard(property: XmlConfigProperty, dirty: Boolean, validationError: String?, onChange: (String) -> Unit) {
    val boolValue = property.value.lowercase().let { if (it == "true" || it == "false") it else null }
    Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = refugePanel)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Changed properties are shown in amber in both the name and the "CHANGED" tag,
                // matching the pill's colour for "ok".
                Text(property.name, color = if (dirty) refugeAmber else refugeBone, fontWeight = FontWeight.SemiBold, fontSize = 13.sp, modifier = Modifier.weight(1f))
                if (dirty) Text("CHANGED", color = refugeAmber, fontSize = 9.sp)
            }
            // The spacer keeps the same gap above the editor when there is no description.
            if (property.desc.isNotBlank()) Text(property.desc, color = refugeAsh, fontSize = 10.sp, modifier = Modifier.padding(top = 2.dp, bottom = 6.dp)) else Spacer(Modifier.height(6.dp))
            if (boolValue != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Toggling sends lowercase "true" or "false", so a stored "TRUE" becomes
                    // "false" and then "true", and it differs from the original even after
                    // toggling back.
                    Switch(checked = boolValue == "true", onCheckedChange = { onChange(it.toString()) })
                    Spacer(Modifier.width(8.dp))
                    Text(if (boolValue == "true") "Enabled" else "Disabled", color = refugeAsh, fontSize = 11.sp)
                }
            } else {
                // Every keystroke goes straight to `onChange` and so to `model.edit` under this
                // property's name; the field shows whatever value the model then holds.
                OutlinedTextField(value = property.value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(), textStyle = TextStyle(color = refugeBone, fontSize = 12.sp, fontFamily = FontFamily.Monospace), singleLine = true)
            }
            // The message comes from `validationErrors` keyed by property name, so it is shown
            // only for the name it was stored under.
            if (validationError != null) Text(validationError, color = refugeBlood, fontSize = 10.sp, modifier = Modifier.padding(top = 4.dp))
        }
    }
}
