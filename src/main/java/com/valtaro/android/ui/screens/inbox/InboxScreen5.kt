/*
 * Renders the inbox as three tabs whose selected tab, feed contents and busy flag are all read
 * from the view model's uiState on each recomposition. Tab clicks, retries and forum read marks go
 * to the view model. Opening a mail thread (with serverSlug) or a forum topic goes to the optional
 * navigation callbacks. A mail delete request is only recorded in the shared deleteTarget state,
 * and the snackbar and progress bar are layered over the column in one Box.
 */
package com.valtaro.android.ui.screens.inbox

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.valtaro.android.R
import com.valtaro.android.data.model.MailMessage
import com.valtaro.android.data.model.read
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugePanel

/** Inbox body: tab row with the selected feed, snackbar host and a busy indicator. */
internal class InboxScreen5(
    private val snackbar: SnackbarHostState,
    private val onOpenMailThread: ((String, Int) -> Unit)?,
    private val serverSlug: String,
    private val vm: InboxViewModel,
    private val onOpenForumTopic: ((Int) -> Unit)?,
    private val uiState: State<InboxUiState>,
    private val totalUnread: Int,
    private val deleteTarget: MutableState<MailMessage?>,
) {
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                // The highlighted tab comes from uiState.activeTab rather than local state, so a
                // click shows as selected only once the view model publishes the new index.
                TabRow(
                    selectedTabIndex = uiState.value.activeTab,
                    containerColor = RefugePanel,
                    contentColor = RefugeAmber,
                ) {
                    Tab(selected = uiState.value.activeTab == 0, onClick = { vm.selectTab(0) }) {
                        Text(
                            if (totalUnread > 0) {
                                // totalUnread is fixed when this object is built; with 3 unread
                                // the label becomes the unified text plus " (3)", and with 0 or
                                // less it is the bare text.
                                stringResource(R.string.inbox_tab_unified) + " (" + totalUnread + ")"
                            } else {
                                stringResource(R.string.inbox_tab_unified)
                            },
                            fontSize = 13.sp,
                        )
                    }

                    Tab(selected = uiState.value.activeTab == 1, onClick = { vm.selectTab(1) }) {
                        Text(stringResource(R.string.inbox_tab_mail), fontSize = 13.sp)
                    }

                    Tab(selected = uiState.value.activeTab == 2, onClick = { vm.selectTab(2) }) {
                        Text(stringResource(R.string.inbox_tab_forum), fontSize = 13.sp)
                    }
                }
                // An activeTab other than 0, 1 or 2 leaves the tab row with no feed beneath it.
                when (uiState.value.activeTab) {
                    0 ->
                        UnifiedFeed(
                            state = uiState.value,
                            onMailClick = { m -> onOpenMailThread?.invoke(serverSlug, m.id) },
                            onMailDelete = { m: MailMessage -> deleteTarget.value = m },
                            onRetry = { vm.loadAll(serverSlug) },
                            onForumClick = { n ->
                                if (!n.read) {
                                    vm.markForumRead(n.id)
                                }
                                onOpenForumTopic?.invoke(n.topicId)
                            },
                        )
                    1 ->
                        MailFeed(
                            state = uiState.value,
                            onMailClick = { m -> onOpenMailThread?.invoke(serverSlug, m.id) },
                            onMailDelete = { m: MailMessage -> deleteTarget.value = m },
                            onRetry = { vm.loadMail(serverSlug) },
                        )
                    2 ->
                        ForumFeed(
                            state = uiState.value,
                            onForumClick = { n ->
                                if (!n.read) {
                                    vm.markForumRead(n.id)
                                }
                                onOpenForumTopic?.invoke(n.topicId)
                            },
                            onMarkRead = vm::markForumRead,
                            onRetry = { vm.loadAll(serverSlug) },
                        )
                }
            }
            // Declared after the Column so snackbars draw above the feed, pinned to the bottom
            // edge.
            SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
            // Any non-null busyAction shows an indeterminate bar across the top, drawn last so it
            // overlays the tabs.
            if (uiState.value.busyAction != null) {
                LinearProgressIndicator(
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter),
                    color = RefugeAmber,
                )
            }
        }
    }
}
