/*
 * Shows a forum member's profile and, when the profile is the viewer's own, a dialog for editing
 * its bio and signature. The screen reads the ForumViewModel's ui state, loads the profile for the
 * given account and page, and clears it again when the screen leaves composition. Navigation
 * requests arrive as a one-shot target in that state; the screen consumes the target and then
 * passes it to the caller. The profile body is drawn by ForumProfileScreenContent, and the edit
 * dialog sends its changes through updateProfile.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.R
import com.valtaro.android.data.model.ForumProfileRequest
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

@Composable
fun ForumProfileScreen(
    accountId: Int,
    initialPage: Int = 1,
    onNavigateBack: () -> Unit,
    onOpenTopicPage: (topicId: Int, page: Int) -> Unit,
    vm: ForumViewModel = hiltViewModel(),
) {
    // The State object itself is kept, not just its value, so the content composable can read the
    // latest ui state.
    val uiState = vm.ui.collectAsState()
    val ui by uiState
    var editing by remember { mutableStateOf(false) }
    // The profile reloads whenever accountId or initialPage changes, not on every recomposition.
    LaunchedEffect(accountId, initialPage) { vm.loadProfile(accountId, initialPage) }
    DisposableEffect(Unit) {
        // The loaded profile is dropped from the view model when this screen leaves composition.
        onDispose { vm.clearProfile() }
    }
    LaunchedEffect(ui.navigationTarget) {
        ui.navigationTarget?.let {
            // The target is consumed before navigating, so a recomposition or a return to this
            // screen does not open the same topic page twice.
            vm.consumeNavigationTarget()
            onOpenTopicPage(it.topicId, it.page)
        }
    }
    val data = ui.profileResponse
    ScreenScaffold(
        title = data?.profile?.displayName ?: "Forum profile",
        subtitle = data?.profile?.let { if (it.isStaff) "Refuge staff" else "Community member" },
        onNavigateBack = onNavigateBack,
        actions = {
            if (data?.mine == true) {
                // This button appears only when the loaded response reports the profile as the
                // viewer's own.
                IconButton(onClick = { editing = true }) { Icon(painterResource(R.drawable.ic_settings_link), "Edit profile", modifier = Modifier.size(18.dp)) }
            }
        },
    ) {
        ForumProfileScreenContent(data, vm, accountId, uiState, initialPage)
    }
    // The dialog needs loaded data; while data is null it is not shown, even if editing is still
    // true.
    if (editing && data != null) {
        // The key on the saved bio resets the draft whenever a refreshed profile brings a
        // different bio.
        var bio by remember(data.profile.bio) { mutableStateOf(data.profile.bio) }
        // A missing signature is edited as an empty string.
        var signature by remember(data.profile.signatureMarkdown) { mutableStateOf(data.profile.signatureMarkdown ?: "") }
        // Save trims both fields before sending them and then closes the dialog. All three buttons
        // and actions are disabled while the update-profile action is busy.
        AlertDialog(
            // The dialog stays open while the profile update is in flight.
            onDismissRequest = { if (ui.busyAction != Action_UPDATE_PROFILE) editing = false },
            confirmButton = { TextButton(onClick = { vm.updateProfile(accountId, ForumProfileRequest(bio.trim(), signature.trim())); editing = false }, enabled = ui.busyAction != Action_UPDATE_PROFILE) { Text("Save") } },
            dismissButton = { TextButton(onClick = { editing = false }, enabled = ui.busyAction != Action_UPDATE_PROFILE) { Text("Cancel") } },
            title = { Text("Edit profile") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // An edit that would go over 500 characters is rejected whole, so a paste that
                    // would make the bio 501 characters long leaves the old text unchanged.
                    OutlinedTextField(value = bio, onValueChange = { if (it.length <= 500) bio = it }, modifier = Modifier.fillMaxWidth().heightIn(min = 90.dp), label = { Text("Bio") }, supportingText = { Text("${bio.length}/500") })
                    OutlinedTextField(value = signature, onValueChange = { if (it.length <= 300) signature = it }, modifier = Modifier.fillMaxWidth().heightIn(min = 80.dp), label = { Text("Signature") }, supportingText = { Text("${signature.length}/300") })
                }
            },
        )
    }
}

@Composable
internal fun ProfileStat(value: String, label: String) {
    // The bold value is stacked over a smaller label, both centred.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = refugeBone, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(label, color = refugeAsh, fontSize = 9.sp)
    }
}

/**
 * This key is compared with ui.busyAction to tell whether the profile update is the action
 * currently in progress.
 */
private const val Action_UPDATE_PROFILE = "update-profile"
