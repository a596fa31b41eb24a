package com.valtaro.android.ui.screens.forum

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.valtaro.android.data.model.ForumTopic
import com.valtaro.android.network.ApiClient

/** Composable WebView showing the topic body inside a Card. */
@Composable
internal fun ColumnScope.TopicBodyContent(topic: ForumTopic) {
    // The view is created in the factory; the page is built in update, which AndroidView runs after
    // creation and on recompositions, and is reloaded only when the HTML changes. Setting a WebViewClient keeps link taps inside this
    // WebView instead of handing them to a browser. The view background matches the CSS body
    // colour, so the area looks the same before the page draws. trimIndent runs over the whole
    // string, inserted body included: any body line with less leading whitespace lowers the common
    // indent for every line, and body lines lose that same amount of leading whitespace. Relative
    // links and image paths in the body resolve against the base URL. Height stays between 100 and
    // 600 dp; taller bodies scroll inside the WebView.
    AndroidView(
        factory = { ctx: Context ->
            val webView = WebView(ctx)
            webView.webViewClient = WebViewClient()
            // JavaScript stays off: the WebView only displays the topic body.
            webView.settings.javaScriptEnabled = false
            webView.settings.defaultFontSize = 14
            webView.setBackgroundColor(Color.parseColor("#14181E"))
            webView
        },
        update = { webView: WebView ->
            val html = ("\n" +
                "                                            <html>\n" +
                "                                            <head>\n" +
                "                                                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "                                                <style>\n" +
                "                                                    body {\n" +
                "                                                        font-family: sans-serif;\n" +
                "                                                        color: #E8DCC4;\n" +
                "                                                        background-color: #14181E;\n" +
                "                                                        padding: 8px;\n" +
                "                                                        margin: 0;\n" +
                "                                                        line-height: 1.5;\n" +
                "                                                    }\n" +
                "                                                    a { color: #FF9F43; }\n" +
                "                                                    img { max-width: 100%; height: auto; }\n" +
                "                                                    pre, code {\n" +
                "                                                        background: #1F2A33;\n" +
                "                                                        color: #E8DCC4;\n" +
                "                                                        padding: 8px;\n" +
                "                                                        border-radius: 4px;\n" +
                "                                                        font-family: monospace;\n" +
                "                                                        overflow-x: auto;\n" +
                "                                                    }\n" +
                "                                                    blockquote {\n" +
                "                                                        border-left: 3px solid #FF9F43;\n" +
                "                                                        margin-left: 0;\n" +
                "                                                        padding-left: 12px;\n" +
                "                                                        color: #6B6357;\n" +
                "                                                    }\n" +
                "                                                </style>\n" +
                "                                            </head>\n" +
                "                                            <body>" +
                topic.bodyHtml + "</body>\n" +
                "                                            </html>\n" +
                "                                            ").trimIndent()

            if (webView.tag != html) {
                webView.tag = html
                webView.loadDataWithBaseURL(
                    ApiClient.baseUrl,
                    html,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(100.0f.dp, 600.0f.dp)
    )
}
