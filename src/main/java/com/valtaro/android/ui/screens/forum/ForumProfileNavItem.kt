/*
 * Draws the pager row under a profile: Prev, a "page / total" label, and Next. Each button asks
 * the view model to reload the same account at the adjacent page number, so the shown page only
 * changes when a new response arrives.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.ForumUserProfileResponse
import com.valtaro.android.ui.theme.refugeAsh

internal class ForumProfileNavItem(
    private val model: ForumViewModel,
    private val accountId: Int,
    private val response: ForumUserProfileResponse,
) {
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        Row(
            Modifier.fillMaxWidth().padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Pages are 1-based, so Prev is disabled on page 1; e.g. page 3 requests page 2.
            TextButton(
                onClick = { model.loadProfile(accountId, response.page - 1) },
                enabled = response.page > 1,
                content = { Text("< Prev") },
            )
            // Shows the page numbers exactly as the response reports them.
            Text("${response.page} / ${response.totalPages}", color = refugeAsh, fontSize = 10.sp)
            // Next is enabled only while page < totalPages; page 3 of 5 requests page 4, and on 5
            // of 5, or when totalPages is 0, it stays disabled.
            TextButton(
                onClick = { model.loadProfile(accountId, response.page + 1) },
                enabled = response.page < response.totalPages,
                content = { Text("Next >") },
            )
        }
    }
}
