/*
 * Holds shared forum UI pieces: a tinted label badge, @-mention detection and insertion for a text
 * field, a member suggestion list, and a WebView renderer for post HTML. For mentions,
 * forumMentionToken finds the partial @name before the cursor, the caller shows
 * ForumMentionSuggestions for matching users, and insertForumMention replaces that same token
 * range with a link once a user is picked. ForumHtmlBlock wraps the HTML in a styled page, loads
 * it into a WebView, and resizes itself to the rendered content once the page finishes loading.
 */
package com.valtaro.android.ui.screens.forum

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.ForumMentionUser
import com.valtaro.android.network.ApiClient
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Shows a small rounded label whose fill is its own text color at 16% alpha, so a single color
 * sets both the tint and the text.
 */
@Composable
internal fun ForumBadge(label: String, color: Color = refugeAsh, modifier: Modifier = Modifier) {
    Surface(shape = RoundedCornerShape(6.dp), color = color.copy(alpha = 0.16f), modifier = modifier) {
        Text(label, color = color, fontSize = 9.sp, modifier = Modifier.padding(horizontal = 7.dp, vertical = 4.dp))
    }
}

internal fun forumMentionToken(value: TextFieldValue): ForumMentionToken? {
    // Clamping keeps substring within bounds if the selection lies past the end of the text.
    val cursor = value.selection.start.coerceIn(0, value.text.length)
    val prefix = value.text.substring(0, cursor)
    val match = Regex("(^|[\\s(>])@([^\\s@]{0,30})$").find(prefix) ?: return null
    val query = match.groups[2]?.value ?: return null
    // The token starts one character before the query, at the @ itself, so a later replace also
    // removes the @.
    val start = (match.groups[2]!!.range.first - 1).coerceAtLeast(0)
    return ForumMentionToken(start = start, end = cursor, query = query)
}

internal fun insertForumMention(value: TextFieldValue, token: ForumMentionToken, user: ForumMentionUser): TextFieldValue {
    val safeName = user.displayName
        .replace(Regex("[\\[\\]()]"), "")
        .ifBlank { "member" }
    val replacement = "[@$safeName](/forum/u/${user.id}) "
    val updated = value.text.replaceRange(token.start, token.end, replacement)
    // The cursor goes after the trailing space, so typing continues outside the link.
    val cursor = token.start + replacement.length
    return TextFieldValue(text = updated, selection = TextRange(cursor))
}

/**
 * Draws nothing when loading is false and the list is empty. The spinner row appears only while
 * loading with no users, so users already listed stay visible during a later load.
 */
@Composable
internal fun ForumMentionSuggestions(
    users: List<ForumMentionUser>,
    loading: Boolean,
    onSelect: (ForumMentionUser) -> Unit
) {
    if (!loading && users.isEmpty()) return
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = refugeMidnight)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            if (loading && users.isEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = refugeAmber)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Finding members…", color = refugeAsh, fontSize = 11.sp)
                }
            }
            users.forEach { user ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(user) }
                        .padding(horizontal = 10.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.size(26.dp).clip(CircleShape).background(refugeFog),
                        contentAlignment = Alignment.Center
                    ) {
                        // Without an avatar the first letter of the name is shown. An empty name
                        // leaves the circle without text.
                        if (user.avatarUrl.isNullOrBlank()) {
                            Text(user.displayName.take(1).uppercase(), color = refugeAmber, fontSize = 11.sp)
                        } else {
                            AsyncImage(
                                model = user.avatarUrl,
                                contentDescription = user.displayName,
                                modifier = Modifier.fillMaxSize().clip(CircleShape)
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(user.displayName, color = refugeBone, fontSize = 12.sp)
                }
            }
        }
    }
}

/**
 * The height bounds default from dark: 34–140 dp when dark, otherwise 60–600 dp. Blank HTML
 * renders nothing.
 */
@Composable
internal fun ForumHtmlBlock(
    html: String,
    modifier: Modifier = Modifier,
    dark: Boolean = false,
    minHeight: Dp = if (dark) 34.dp else 60.dp,
    maxHeight: Dp = if (dark) 140.dp else 600.dp
) {
    if (html.isBlank()) return
    val density = LocalDensity.current
    // The state is keyed on the content and the bounds, so new HTML starts again at minHeight
    // until it is measured.
    var webViewHeight by remember(html, minHeight, maxHeight) { mutableStateOf(minHeight) }
    // The WebView and its client are made once, so the client sets the height through this, which
    // always writes the state of the current content.
    val setHeight by rememberUpdatedState { height: Dp -> webViewHeight = height.coerceIn(minHeight, maxHeight) }

    // The same background string goes into the CSS and into the WebView's own background color, so
    // the view and the page share one color.
    val background = if (dark) "#10141A" else "#14181E"
    val padding = if (dark) "4px 8px" else "8px"
    val fontSize = if (dark) "12px" else "14px"

    // The page is rebuilt only when html or dark changes. Padding, font size and background all
    // come from dark, so this key covers them.
    val doc = remember(html, dark) {
        """
        <html><head><meta name="viewport" content="width=device-width, initial-scale=1">
        <style>
        body { font-family: sans-serif; color: #E8DCC4; background: $background; padding: $padding; margin: 0; line-height: 1.4; font-size: $fontSize; }
        a { color: #FF9F43; } img { max-width: 100%; height: auto; }
        pre, code { background: #1F2A33; color: #E8DCC4; padding: 4px; border-radius: 3px; overflow-x: auto; }
        blockquote { border-left: 3px solid #FF9F43; margin-left: 0; padding-left: 10px; color: #9A9183; }
        </style></head><body>$html</body></html>
        """.trimIndent()
    }
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // With JavaScript off, any scripts inside the HTML do not run.
                settings.javaScriptEnabled = false
                settings.defaultFontSize = if (dark) 12 else 14
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                setBackgroundColor(android.graphics.Color.parseColor(background))
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String?) {
                        // Resize to the rendered content, clamped to the allowed range
                        view.post {
                            val rawContentHeight = view.contentHeight * view.scale
                            setHeight(with(density) { rawContentHeight.toDp() })
                        }
                    }
                }
                // The tag records which document is loaded, so update reloads only when the page
                // text really changes and not on every recomposition.
                tag = doc
                // Relative links and images in the HTML, such as the /forum/u/ mention links,
                // resolve against ApiClient.baseUrl.
                loadDataWithBaseURL(ApiClient.baseUrl, doc, "text/html", "UTF-8", null)
            }
        },
        modifier = modifier.fillMaxWidth().height(webViewHeight),
        update = { webView ->
            if (webView.tag != doc) {
                webView.tag = doc
                webView.loadDataWithBaseURL(ApiClient.baseUrl, doc, "text/html", "UTF-8", null)
            }
        }
    )
}
