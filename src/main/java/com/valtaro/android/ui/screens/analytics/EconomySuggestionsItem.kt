/*
 * Renders economy suggestions as one lazy-list item inside a "Suggestions" card. A header states
 * the evidence window. Each suggestion then gets a severity-coloured title, a body and an evidence
 * line. An optional generated note closes the card.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.EconomySuggestionsResponse
import com.valtaro.android.ui.theme.refugeAsh

@Composable
internal fun LazyItemScope.EconomySuggestionsItem(
    suggestions: EconomySuggestionsResponse,
) {
    SectionCard("Suggestions") {
        // A days value of 14 reads "14-day evidence window".
        Text("${suggestions.days}-day evidence window", color = refugeAsh, fontSize = 9.sp)
        // The notice does not stop the card, so a generated note can still follow it.
        if (suggestions.cards.isEmpty()) EmptyInline("Not enough activity for suggestions yet.")
        suggestions.cards.forEach { suggestion ->
            Text(
                suggestion.title,
                color = suggestion.severity.severityColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The bottom padding separates the body from its evidence line.
            Text(suggestion.body, color = refugeAsh, fontSize = 11.sp, modifier = Modifier.padding(bottom = 7.dp))
            // Kind, subject and non-zero metric, leaving out the parts that are empty
            val evidence = listOfNotNull(
                suggestion.kind.takeIf { it.isNotBlank() },
                (suggestion.playerName ?: suggestion.itemName ?: suggestion.platformId)?.takeIf { it.isNotBlank() },
                suggestion.metric.takeIf { it != 0.0 }?.fmtD(),
            ).joinToString(" \u00b7 ")
            // The subject is the first non-null of playerName, itemName and platformId. A blank
            // but non-null playerName therefore hides the item name and is then dropped. When all
            // parts are dropped, the evidence line is an empty string that still takes its
            // padding.
            Text(
                evidence,
                color = refugeAsh.copy(alpha = 0.8f),
                fontSize = 9.sp,
                modifier = Modifier.padding(bottom = 5.dp),
            )
        }
        // A blank note is not drawn, so no top padding is added.
        if (suggestions.generatedNote.isNotBlank()) {
            Text(suggestions.generatedNote, color = refugeAsh, fontSize = 10.sp, modifier = Modifier.padding(top = 5.dp))
        }
    }
}
