/*
 * Lists the agent's scope strings inside a card under a localised amber badge, one row per scope
 * with a cyan marker, or a localised hint when there are none. Scopes are shown in list order with
 * a leading "access:" removed for display. The list itself is never changed.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.components.DarkCard
import androidx.compose.ui.unit.sp

import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeCyan

@Composable
internal fun ScopesCard(scopes: List<String>) {
    val loc = LocalLocalisation.current

    DarkCard(modifier = Modifier.fillMaxWidth()) {
        SectionBadge(loc["label_agent_scopes"], RefugeAmber)
        Spacer(Modifier.height(8.dp))
        // An empty list shows only the hint text, so the card never appears with a badge and no
        // body.
        if (scopes.isEmpty()) {
            SectionHintText(loc["label_no_scopes"])
        } else {
            // The list is drawn as given, with no sorting or de-duplication, so a repeated scope
            // appears once per occurrence.
            scopes.forEach { scope ->
                Row(
                    modifier = Modifier.padding(vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("▸", color = RefugeCyan, fontSize = 9.sp, modifier = Modifier.padding(end = 6.dp))
                    // removePrefix strips "access:" only when the string starts with it, so
                    // "access:read" shows as "read", while "read:access" and "ACCESS:read" stay as
                    // they are.
                    Text(
                        scope.removePrefix("access:"),
                        color = RefugeAsh, fontSize = 11.sp, fontFamily = FontFamily.Monospace,
                    )
                }
            }
        }
    }
}
