package com.valtaro.android.ui.screens.players

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.valtaro.android.settle

/** Scrolls whichever list holds [text] (dialogs last) so the node is composed, then clicks it. */
internal fun ComposeTestRule.clickInLists(text: String) {
    val lists = onAllNodes(hasScrollToNodeAction())
    for (i in lists.fetchSemanticsNodes().indices.reversed()) {
        if (runCatching { lists[i].performScrollToNode(hasText(text)) }.isSuccess) break
    }
    runCatching { onNodeWithText(text).performScrollTo() }
    onNodeWithText(text).performClick()
}

/** Waits until [text] shows, scrolling the lists so that rows further down are composed. */
internal fun ComposeTestRule.waitForTextInLists(text: String) = settle {
    val lists = onAllNodes(hasScrollToNodeAction())
    lists.fetchSemanticsNodes().indices.reversed().any { i -> runCatching { lists[i].performScrollToNode(hasText(text, substring = true)) }.isSuccess } ||
        onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
}
