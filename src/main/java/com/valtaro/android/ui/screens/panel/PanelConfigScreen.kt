/*
 * Shows and edits the panel configuration for the one server named by serverSlug, with all data
 * held in PanelViewModel. Collecting model.s drives the whole screen, which shows a loading view,
 * an error view with retry, or the form. Each input builds a copy of the current cfg with one
 * field replaced and hands it to model.edit, so the screen keeps no copy of its own. The config is
 * fetched when the screen first shows or the slug changes, and the top bar's SAVE button calls
 * model.save with the same slug.
 */
package com.valtaro.android.ui.screens.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight

/**
 * Takes the slug as a parameter rather than reading it from the view model, so load, retry and
 * save all target the server this screen was opened for.
 */
@Composable
fun PanelConfigScreen(serverSlug: String, onNavigateBack: () -> Unit, model: PanelViewModel = hiltViewModel()) {
    // Each new value emitted by model.s recomposes the screen, which reads loading, error, saving,
    // cfg and message from it.
    val state by model.s.collectAsState()
    // Keyed on serverSlug, so load runs once on entry and again only when the slug changes, not on
    // every recomposition.
    LaunchedEffect(serverSlug) { model.load(serverSlug) }
    // The button is disabled and shows an ellipsis while state.saving is true, so this button
    // cannot start a second save while one is in flight.
    ScreenScaffold(title = "Panel Config", subtitle = "ESC popup links + Commands tab", onNavigateBack = onNavigateBack, actions = { Button(onClick = { model.save(serverSlug) }, enabled = !state.saving, colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight)) { Text(if (state.saving) "…" else "SAVE", fontSize = 11.sp) } }) {
        // Loading takes precedence over error, and the form is shown only when neither applies.
        // The elvis gives ErrorState a non-null String, and retry simply calls load again for the
        // same slug.
        if (state.loading) LoadingState() else if (state.error != null) ErrorState(state.error ?: "", { model.load(serverSlug) }) else {
            // Every callback below copies from the cfg read during this composition, so each edit
            // sends a whole config object with one field changed.
            val cfg = state.cfg
            // The form scrolls because its many multi-line fields can exceed the screen height.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    Column(modifier = Modifier.weight(1f)) { Text("ESC panel", color = RefugeBone, fontWeight = FontWeight.SemiBold); Text("Inject the ValtaRo panel in-game", color = RefugeAsh, fontSize = 11.sp) }
                    // The weighted text column takes the spare width, which keeps the switch
                    // pinned to the right edge.
                    Switch(checked = cfg.panelEnabled, onCheckedChange = { model.edit(cfg.copy(panelEnabled = it)) })
                }

                SectionLabel("Header")
                OutlinedTextField(value = cfg.headerTitle, onValueChange = { model.edit(cfg.copy(headerTitle = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Header title") }, singleLine = true)
                OutlinedTextField(value = cfg.headerMotto, onValueChange = { model.edit(cfg.copy(headerMotto = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Header motto") }, singleLine = true)
                // Accent colour is kept as up to six hex-like characters
                OutlinedTextField(value = cfg.accentColor, onValueChange = { model.edit(cfg.copy(accentColor = it.filter { c -> c.isLetterOrDigit() }.take(6))) }, modifier = Modifier.fillMaxWidth(), label = { Text("Accent color") }, singleLine = true)
                OutlinedTextField(value = cfg.headerLogoImageKey, onValueChange = { model.edit(cfg.copy(headerLogoImageKey = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Header logo image key") }, singleLine = true)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) { Text("Use full-width header logo", color = RefugeBone); Switch(checked = cfg.headerLogoFull, onCheckedChange = { model.edit(cfg.copy(headerLogoFull = it)) }) }
                // The line is shown only when the list has keys, using joinToString's default ", "
                // separator, so ["a", "b"] renders as "Uploaded images: a, b". The keys are listed
                // for reference and are not editable here.
                if (cfg.imageKeys.isNotEmpty()) Text("Uploaded images: " + cfg.imageKeys.joinToString(), color = RefugeAsh, fontSize = 10.sp)

                SectionLabel("Welcome tab")
                OutlinedTextField(value = cfg.tab1Name, onValueChange = { model.edit(cfg.copy(tab1Name = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Tab name") }, singleLine = true)
                OutlinedTextField(value = cfg.tab1Title, onValueChange = { model.edit(cfg.copy(tab1Title = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Tab title") }, singleLine = true)
                // Multi-line fields get a minimum height so that an empty field still shows room
                // for longer text.
                OutlinedTextField(value = cfg.tab1Content, onValueChange = { model.edit(cfg.copy(tab1Content = it)) }, modifier = Modifier.fillMaxWidth().heightIn(min = 100.dp), label = { Text("Tab content") }, singleLine = false)
                OutlinedTextField(value = cfg.readAll, onValueChange = { model.edit(cfg.copy(readAll = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Read all") }, singleLine = false)

                SectionLabel("Links tab")
                OutlinedTextField(value = cfg.tab4Name, onValueChange = { model.edit(cfg.copy(tab4Name = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Tab name") }, singleLine = true)
                OutlinedTextField(value = cfg.tab4Title, onValueChange = { model.edit(cfg.copy(tab4Title = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Tab title") }, singleLine = true)
                OutlinedTextField(value = cfg.tab4Content, onValueChange = { model.edit(cfg.copy(tab4Content = it)) }, modifier = Modifier.fillMaxWidth().heightIn(min = 80.dp), label = { Text("Tab content") }, singleLine = false)
                OutlinedTextField(value = cfg.discordInviteUrl, onValueChange = { model.edit(cfg.copy(discordInviteUrl = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Discord invite URL") }, singleLine = true)
                OutlinedTextField(value = cfg.panelLinksFeedUrl, onValueChange = { model.edit(cfg.copy(panelLinksFeedUrl = it)) }, modifier = Modifier.fillMaxWidth(), label = { Text("Panel links feed URL") }, singleLine = true)
                // The JSON is edited as raw text and is neither parsed nor validated on this
                // screen.
                OutlinedTextField(value = cfg.panelLinksJson, onValueChange = { model.edit(cfg.copy(panelLinksJson = it)) }, modifier = Modifier.fillMaxWidth().heightIn(min = 100.dp), label = { Text("Panel links JSON") }, singleLine = false)

                SectionLabel("Server information")
                // This switch sets only serverInfoEnabled, and the config field below stays
                // editable whatever its state.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) { Text("Show server information", color = RefugeBone); Switch(checked = cfg.serverInfoEnabled, onCheckedChange = { model.edit(cfg.copy(serverInfoEnabled = it)) }) }
                OutlinedTextField(value = cfg.serverInfoConfig, onValueChange = { model.edit(cfg.copy(serverInfoConfig = it)) }, modifier = Modifier.fillMaxWidth().heightIn(min = 90.dp), label = { Text("Server info config") }, singleLine = false)

                SectionLabel("Advanced tabs")
                // Both advanced fields are passed through as free text, exactly like the links
                // JSON.
                OutlinedTextField(value = cfg.tabsJson, onValueChange = { model.edit(cfg.copy(tabsJson = it)) }, modifier = Modifier.fillMaxWidth().heightIn(min = 90.dp), label = { Text("Tabs JSON") }, singleLine = false)
                OutlinedTextField(value = cfg.tabExtrasJson, onValueChange = { model.edit(cfg.copy(tabExtrasJson = it)) }, modifier = Modifier.fillMaxWidth().heightIn(min = 90.dp), label = { Text("Tab extras JSON") }, singleLine = false)

                // The message appears at the end of the form only when one is set, and it is
                // hidden while the loading or error views are shown.
                state.message?.let { Text(it, color = RefugeAsh, fontSize = 11.sp) }
            }
        }
    }
}
