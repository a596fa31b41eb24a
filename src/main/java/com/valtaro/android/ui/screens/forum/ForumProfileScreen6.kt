/*
 * Shows a forum user's profile in one of three states. While the first load runs it shows a
 * spinner. With no response it shows the error text or a fallback, plus a retry button. Otherwise
 * it shows a lazy list: a header card, the activity entries, and a page navigation item when there
 * is more than one page. Everything reads `uiDelegate.value`, so the screen recomposes as the view
 * model's state changes.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.ForumUserProfileResponse
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

@Composable
internal fun ForumProfileScreenContent(
    response: ForumUserProfileResponse?,
    vm: ForumViewModel,
    accountId: Int,
    uiDelegate: State<ForumUiState>,
    initialPage: Int,
) {
    // The spinner shows only when nothing is loaded yet; a reload while a response exists keeps
    // the list on screen.
    if (uiDelegate.value.profileLoading && response == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = refugeAmber)
        }
    } else if (response == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(uiDelegate.value.error ?: "This forum profile is unavailable.", color = refugeAsh)
                // Retry reloads `initialPage`, not whatever page was last shown.
                TextButton(onClick = { vm.loadProfile(accountId, initialPage) }) {
                    Text("Retry")
                }
            }
        }
    } else {
        val profile = response.profile
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 72.dp)
        ) {
            item(key = "profile-header") { ForumProfileCardItem(profile, response, vm, accountId, uiDelegate).invoke(this) }
            if (response.activity.isEmpty()) {
                item(key = "no-activity") {
                    Text("No activity yet.", color = refugeAsh)
                }
            } else {
                // Each key joins type, topic, reply (0 when absent) and creation time, so several
                // entries on one topic stay distinct; duplicate keys make LazyColumn throw.
                items(
                    response.activity.size,
                    key = { response.activity[it].let { a -> "${a.type}-${a.topicId}-${a.replyId ?: 0}-${a.createdAtUtc}" } }
                ) { index ->
                    ForumProfileItemContent(response.activity, index, vm)
                }
            }
            if (response.totalPages > 1) item(key = "profile-pages") { ForumProfileNavItem(vm, accountId, response).invoke(this) }
        }
    }
}
